package app.ordering.ui

import app.config4.ButtonPriority
import com.google.gson.JsonObject
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo

/** The order screen's taps: kind 0 submits the item's JSON, any other kind opens a tapped route. */
internal class OrderFragmentAction(
    private val fragment: OrderFragment,
    private val kind: Int,
) : (Any) -> Unit {

    override fun invoke(p1: Any) {
        when (kind) {
            0 -> fragment.vibrateAndSubmit(p1 as JsonObject)
            // Hosts other than MainActivity ignore the route.
            else -> (fragment.requireActivity() as? MainActivity)
                ?.navigateToFeature(Feature(p1 as RouteInfo), ButtonPriority.SECONDARY)
        }
    }
}
