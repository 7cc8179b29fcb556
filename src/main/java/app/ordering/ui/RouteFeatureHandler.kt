/*
 * Adapts an ItemEditFragment into function values: one passes its argument to vibrateAndSubmit and
 * returns the result, and the other opens a route's feature at secondary priority.
 */
package app.ordering.ui

import app.config4.ButtonPriority
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo

class RouteFeatureHandler(private val owner: ItemEditFragment) : Function1<fk.m_2, Any?> {
    override fun invoke(data: fk.m_2): Any? {
        return owner.vibrateAndSubmit(data)
    }
}

private class RouteNavigationHandler(private val owner: ItemEditFragment) : Function1<RouteInfo, Unit> {
    override fun invoke(info: RouteInfo) {
        // Nothing opens when the host activity is not a MainActivity.
        val activity = owner.requireActivity() as? MainActivity
        activity?.navigateToFeature(Feature(info), ButtonPriority.SECONDARY)
    }
}
