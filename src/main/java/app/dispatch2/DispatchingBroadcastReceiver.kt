/*
 * Turns a message broadcast into an in-app snackbar on a MainActivity and starts SubmitOrderLambda
 * in the activity's lifecycle scope with the notification id and the reward title and message. The
 * snackbar gets the subject extra as its title, or a default text, and is anchored to the
 * binding's barrier. Its "View" action opens a Feature built from the route extras, or the inbox
 * tab when either extra is missing. The snackbar is built, themed and its lambda launched before
 * the decision whether to show it.
 */
package app.dispatch2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.constraintlayout.widget.Barrier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope


import com.torlarel.app.activity.MainActivity

import app.ordering.ui.SubmitOrderLambda


import app.support2.SnackbarHelper
import com.torlarel.app.model.Feature
import app.config4.MenuItem2
import app.snackbar.SnackbarBuilder
import kotlinx.coroutines.launch

// One receiver type for several broadcasts; kind selects what target is and how it reacts.
class DispatchingBroadcastReceiver(
    val kind: Int,
    val target: Any,
    unused: Boolean
) : BroadcastReceiver() {

    /**
     * Swaps the argument order and always passes false for the unused flag.
     */
    constructor(target: Any, kind: Int) : this(kind, target, false)

    override fun onReceive(context: Context?, intent: Intent?) {
        // The only branch is else, so every kind value runs the same code.
        when (kind) {
            else -> {
                // A target that is not a MainActivity throws ClassCastException here.
                val activity = target as MainActivity
                var title = "You have a new message!"
                // A null intent throws NullPointerException at intent!!; a missing or null subject
                // keeps the default title.
                if (intent!!.hasExtra("fcm_app_subject") &&
                    intent.getStringExtra("fcm_app_subject") != null
                ) {
                    title = intent.getStringExtra("fcm_app_subject") ?: title
                }
                // These extras may be null and are passed on unchecked to SubmitOrderLambda.
                val rewardTitle = intent.getStringExtra("fcm_message")
                val rewardMessage = intent.getStringExtra("fcm_body")
                val notificationId = intent.getStringExtra("fcm_user_app_notification_id")

                val snackbar = SnackbarBuilder.make(
                    activity.binding().coordinatorLayout as CoordinatorLayout,
                    title,
                    4000
                )
                snackbar.setAnchor(activity.binding().barrier as Barrier)

                // Launched before the visibility checks, so this work runs even when a dialog or
                // the reward tab stops the snackbar from showing.
                activity.lifecycleScope.launch(
                    block = SubmitOrderLambda(
                        activity, notificationId, true,
                        rewardTitle, rewardMessage
                    )
                )

                // The route extras are read when the action is clicked; navigation needs both to
                // be non-null, and afterwards the clicked view stops taking clicks.
                snackbar.setAction(
                    "View",
                    { v -> val route = intent.getStringExtra("fcm_route"); val routeType = intent.getStringExtra("fcm_route_type"); if (route != null && routeType != null) activity.navigateToFeature(Feature(route, routeType), null) else activity.navigateToTab(MenuItem2.INBOX); v.isClickable = false }
                )
                SnackbarHelper.applyTheme(activity, snackbar)

                // The snackbar is shown only when no dialog is active. It is suppressed when both
                // the tab bar's selected id and item report POINT_REWARD; if it is null or
                // on another item, it shows.
                if (activity.activeDialog() == null) {
                    val bottomNav = activity.bottomNavigationView
                    if (bottomNav != null && bottomNav.selectedItemId == MenuItem2.POINT_REWARD.id) {
                        val navigation = activity.bottomNavigationView
                        if (navigation != null) {
                            val selectedTabItem = navigation.menu.findItem(navigation.selectedItemId)
                            if (selectedTabItem != null &&
                                selectedTabItem.itemId == MenuItem2.POINT_REWARD.id
                            ) {
                                // Leaves onReceive with the snackbar built but never shown.
                                return
                            }
                        }
                    }
                    snackbar.show()
                }
            }
        }
    }
}
