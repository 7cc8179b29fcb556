/*
 * Performs one deferred UI or device action on a stored target, selected by an integer kind. The
 * actions are: setting view visibilities from a map, showing the keyboard for a search holder's
 * text field, refreshing a tab adapter, closing a camera, starting an animation, or inflating a
 * redeem view into a card. The target passed in must match the type its kind expects.
 */
package app.dispatch10

import android.graphics.drawable.AnimationDrawable
import android.hardware.camera2.CameraDevice
import android.view.View
import android.widget.FrameLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.listItem.DiscountItem2
import app.config4.PrefsStore
import app.feed.TabContainerAdapter
import app.binding.TextInputBinding
import app.feed.ui.SearchHolder
import app.ui3.ViewHierarchyUtils

/**
 * Runs one of several deferred tasks on [target], chosen by [kind].
 */
class TaskDispatcher(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {

    /**
     * Each kind casts target to a fixed type, and a mismatch throws ClassCastException. A kind
     * without a branch here does nothing.
     */
    override fun run() {
        when (kind) {
            2 -> {
                // A null or empty map is skipped. Each key must be a View and each value an Int
                // passed to setVisibility.
                val map = target as HashMap<*, *>?
                if (map != null && map.isNotEmpty()) {
                    for ((key, value) in map) {
                        (key as View).setVisibility(value as Int)
                    }
                }
            }
            3 -> {
                val holder = target as SearchHolder
                // The binding's extra must be a TextInputBinding, and its edit text receives the
                // keyboard.
                ViewHierarchyUtils.showKeyboard(
                    holder.itemView.context,
                    (holder.binding.extra as TextInputBinding).editText
                )
            }
            4 -> (target as TabContainerAdapter).notifyDataSetChanged()
            9 -> (target as CameraDevice).close()
            20 -> (target as AnimationDrawable).start()
            24 -> {
                val item = target as DiscountItem2
                val inflater = item.inflater
                val params = item.basketCard.layoutParams as FrameLayout.LayoutParams
                // This mutates the existing params object in place, so the basket card takes the
                // activity card's current height.
                params.height = item.activityCard.height
                // New users get the login layout and others the button layout, inflated and
                // attached into basketCard.
                if (PrefsStore.isNewUser()) {
                    inflater.inflate(R.layout.view_redeem_login, item.basketCard)
                } else {
                    inflater.inflate(R.layout.view_redeem_button, item.basketCard)
                }
            }
        }
    }
}
