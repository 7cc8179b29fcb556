/*
 * Value object pairing a keyframe vector with its easing. Equality uses both fields, and the hash
 * and string forms also include a fixed arc mode of 0.
 */
package animation

class VectorizedKeyframeSpecElementInfo<V : ButtonClickListener>(
    val vectorValue: V,
    val easing: ContentOwner,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other is VectorizedKeyframeSpecElementInfo<*>) {
            if (vectorValue == other.vectorValue && easing == other.easing) {
                return true
            }
        }
        return false
    }

    // The arc mode is always the value 0.
    override fun hashCode(): Int {
        // Example: a vector hash of 2 and an easing hash of 5 give (5 + 62) * 31 = 2077; Int
        // overflow wraps around.
        val result = (easing.hashCode() + vectorValue.hashCode() * 31) * 31
        return 0.hashCode() + result
    }

    override fun toString(): String {
        return "VectorizedKeyframeSpecElementInfo(vectorValue=$vectorValue, easing=$easing, arcMode=ArcMode(value=0))"
    }
}
