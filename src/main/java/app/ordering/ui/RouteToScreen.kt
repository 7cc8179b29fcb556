/*
 * Wraps one RouteInfo as a value with content-based equality and copy.
 */
package app.ordering.ui

import com.torlarel.app.model.RouteInfo

data class RouteToScreen(val routeInfo: RouteInfo)
