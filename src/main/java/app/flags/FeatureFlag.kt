/*
 * Serializable flag holding a key and an optional value, printed under a fixed label.
 */
package app.flags

import java.io.Serializable

data class FeatureFlag(
    val key: String,
    val value: String?
) : Serializable {

    override fun toString(): String {
        return "IBGFeatureFlag(key=$key, value=$value)"
    }

}
