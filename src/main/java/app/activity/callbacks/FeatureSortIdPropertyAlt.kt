/*
 * Returns a Feature's uniqueSortId through an inline accessor, identical to FeatureSortIdProperty.
 */
package app.activity.callbacks

import com.torlarel.app.model.Feature

object FeatureSortIdPropertyAlt {
    inline fun get(feature: Feature): Int = feature.uniqueSortId
}
