/*
 * Restyles the activity chrome on each session change: content background, toolbar visibility,
 * inbox counter, filter icon and title style. Each is chosen from the new state and the tags of
 * the primary and secondary fragments. Remote settings come from appVersion, and whether a loyalty
 * card is set up is read synchronously.
 */
package app.activity.callbacks

import android.graphics.Color
import android.view.View
import com.torlarel.app.activity.MainActivity
import app.config4.AppConfig
import app.config4.SessionState
import com.torlarel.app.customView.RTToolbar
import kotlinx.coroutines.runBlocking
import navigation.ToolbarNavigator

/**
 * Updates toolbar state based on session state changes.
 */
class ToolbarUpdater(val activity: MainActivity) : ToolbarNavigator {

    /** [updateToolbar], under the name several screens call it by. */
    fun update(newState: SessionState, title: String?) = updateToolbar(newState, title)

    override fun updateToolbar(newState: SessionState, title: String?): Unit = with(activity) {
        val style = appVersion?.run { appConfig?.topBarTheme }
        // White when the top-bar theme is "white" or either fragment is tagged clips; otherwise
        // the theme colour.
        val disableInset = style == "white" ||
            primaryFragment.tag == "clips" ||
            secondaryFragment?.tag == "clips"
        binding.content.setBackgroundColor(
            if (disableInset) Color.WHITE else Color.parseColor(AppConfig.themeColor)
        )

        // Toolbar Visibility
        binding.toolbarBinding.rootLayout.run {
            // None removes the toolbar from layout, and Empty hides it but keeps its space.
            when (newState) {
                SessionState.None -> visibility = View.GONE
                SessionState.Empty -> visibility = View.INVISIBLE
                else -> visibility = View.VISIBLE
            }
        }

        // Update Inbox Counter (only on the main discount screen)
        val isDiscountMain = primaryFragment.tag == "discount_main_fragment" &&
                secondaryFragment == null && newState == SessionState.None
        (binding.toolbarBinding.rootLayout as RTToolbar).setCounter(
            count = if (isDiscountMain) {
                // The counter shows inboxId only on the discount main screen with no secondary
                // fragment and state None; elsewhere it is 0 and hidden.
                inboxId
            } else {
                0
            },
            isVisible = if (isDiscountMain) {
                // A null flag or missing data counts as false.
                appVersion?.featuresData?.attributes?.topBarInbox == true
            } else {
                false
            }
        )

        (binding.toolbarBinding.rootLayout as RTToolbar).run {
            // Filter Button
            val isVisible = secondaryFragment?.tag == "discount_comment_fragment"
            binding.filterEmptyIcon.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE

            // Extract Fragment Context
            val tag = secondaryFragment?.tag ?: primaryFragment.tag ?: ""
            // A secondary fragment's tag wins over the primary's; with neither, the tag is empty.
            val isPointReward = tag == "point_reward_fragment"
            // runBlocking stalls the calling thread until the suspend check returns.
            val userCard = runBlocking { userCardConfigured() }

            // Both branches derive the same flags and differ only in screenType, 1 for Pushed and
            // 0 otherwise. For example, point_reward_fragment with no card in state Pushed gives
            // screenType 1 with the store image and delete-all both on.
            when (newState) {
                SessionState.Pushed -> {

                    val backState = (tag == "discount_main_fragment" || isPointReward)
                    val showCardBtn = isPointReward && !userCard

                    setTitleAndStyle(title, screenType = 1, shouldDisplayStoreImage = backState, showDeleteAll = showCardBtn)
                }

                else -> {

                    val backState = (tag == "discount_main_fragment" || isPointReward)
                    val showCardBtn = isPointReward && !userCard

                    setTitleAndStyle(title, screenType = 0, shouldDisplayStoreImage = backState, showDeleteAll = showCardBtn)
                }
            }
        }
    }
}
