package app.toolbar

import app.config4.ButtonPriority
import app.feed.DiscountListFragment
import app.ui.support.ToolbarListener
import com.torlarel.app.model.RouteInfo

/**
 * RTToolbarNew's icon taps for a screen; [kind] names the screen. 20: the feed screen
 * ([owner], a DiscountListFragment): the left icon goes back on a pushed screen (or when it has no
 * route), else opens its route, as the right icon does.
 */
class ToolbarActions(val owner: Any, val kind: Int) : ToolbarListener {
    override fun onLeftActionClick(route: RouteInfo?, screenType: ButtonPriority) {
        val fragment = owner as DiscountListFragment
        if (screenType == ButtonPriority.SECONDARY || route == null) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            fragment.onRouteSelected(route)
        }
    }

    override fun onRightActionClick(route: RouteInfo?) {
        if (route != null) (owner as DiscountListFragment).onRouteSelected(route)
    }
}
