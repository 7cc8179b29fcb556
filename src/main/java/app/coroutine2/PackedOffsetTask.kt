/*
 * Packs offsetX and offsetY into one Long and hands it, with the owner's scrollLogic, to a_2.a.
 */
package app.coroutine2

import androidx.compose.foundation.gestures.a_2

class PackedOffsetTask(
    private val owner: ScrollGestureNode,
    private val offsetX: Float,
    private val offsetY: Float,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(p1: Any?) {
        val value = owner
        // x in the high 32 bits, y in the low 32 bits
        val packed = ((java.lang.Float.floatToRawIntBits(offsetX).toLong() shl 32) or (java.lang.Float.floatToRawIntBits(offsetY).toLong() and 0xFFFFFFFFL))
        // For offsetX 1f and offsetY 0f, packed is 0x3F80000000000000. The mask keeps a negative y
        // from filling x's bits.
        a_2.a(value.scrollLogic, packed)
    }
}
