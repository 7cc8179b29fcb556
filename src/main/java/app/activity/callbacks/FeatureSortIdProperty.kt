/*
 * Reads a Feature's uniqueSortId through one inline accessor function.
 */
package app.activity.callbacks

import com.torlarel.app.model.Feature

object FeatureSortIdProperty {
    inline fun get(feature: Feature): Int = feature.uniqueSortId
}
