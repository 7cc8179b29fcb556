package app.ordering.ui

import com.google.gson.JsonObject
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import app.config4.ButtonPriority

internal class BasketNavigationHandler(
    private val kind: Int,
    private val fragment: BasketFragment,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Kind 0 expects a JsonObject and submits it, and any other kind expects a RouteInfo.
        // Navigation is silently skipped when the host activity is not a MainActivity.
        when (kind) {
            // Vibrates and submits the item with the given JSON data.
            0 -> {
                val proceed = p1 as JsonObject
                fragment.vibrateAndSubmit(proceed)
            }

            // Opens the tapped route as a secondary screen.
            else -> {
                val info = p1 as RouteInfo
                val activityResult = fragment.requireActivity() as? MainActivity
                activityResult?.navigateToFeature(Feature(info), ButtonPriority.SECONDARY)
            }
        }
    }
}
