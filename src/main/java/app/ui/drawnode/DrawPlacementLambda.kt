/*
 * Places `placeable` at offset (0, 0) within the PlacementScope passed to invoke, using `variant`
 * to choose the placement call.
 */
package app.ui.drawnode

import kotlin.jvm.internal.Lambda

import app.layout.Placeable
import app.layout.PlacementScope

/**
 * Places [placeable] at the origin of the given placement scope; [variant] selects the placement call.
 */
class DrawPlacementLambda(
    val placeable: Placeable,
    val variant: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * The scope must be a PlacementScope, or the cast throws ClassCastException.
     */
    override fun invoke(scope: Any?) {
        when (variant) {
            // Variants 1, 2, 3 and 5 use placeRelative, variant 4 uses placeWithLayer, and 0 or
            // any unlisted value uses place.
            0 -> (scope as PlacementScope).place(placeable, 0, 0)
            1 -> (scope as PlacementScope).placeRelative(placeable, 0, 0)
            2 -> (scope as PlacementScope).placeRelative(placeable, 0, 0)
            3 -> (scope as PlacementScope).placeRelative(placeable, 0, 0)
            4 -> (scope as PlacementScope).placeWithLayer(placeable, 0, 0)
            5 -> (scope as PlacementScope).placeRelative(placeable, 0, 0)
            else -> (scope as PlacementScope).place(placeable, 0, 0)
        }
    }
}
