package app.ui.support

import app.config4.ButtonPriority
import com.torlarel.app.model.RouteInfo

/** Taps on RTToolbarNew's icons: the left one (the back arrow on a pushed screen) and the right one, each with its header route. */
interface ToolbarListener {
    fun onLeftActionClick(route: RouteInfo?, screenType: ButtonPriority)
    fun onRightActionClick(route: RouteInfo?)
}
