/*
 * A two-argument callback whose meaning is chosen by kind. Kinds 0, 3 and any other value render a
 * composable, with p1 as the Composer and p2 only cast to Int. Kind 1 follows a node's window
 * position and shifts the stored offset by how far the node moved. Kind 2 feeds a float target
 * through a scroller and accumulates what was consumed.
 */
package app.clips.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.ComposableLambdaUtils
import app.compose.ImageCardHolder
import app.config4.ButtonPriority
import app.clips.feed.UploadClipViewModel
import app.text.editing.EditingState
import app.callbacks.TextUtils2Holder
import app.coroutine2.ScrollEvent
import app.coroutine2.ScrollerConfig
import app.coroutine2.Scroller
import app.curve.CurveUtils
import app.render.ButtonRenderer
import app.task3.NodeUtils
import app.support.PackedOffset
import app.support.Coordinates
import app.support.ScrollState
import app.locale.ConfigWrapper
import kotlin.jvm.internal.Ref

class LambdaFunction2(
    private val self: Any?,
    private val external: Any?,
    private val meta: Any?,
    private val kind: Int
) : (Any?, Any?) -> Unit {

    /**
     * Puts the modifier in self and the map function in external, where the else branch reads
     * them. Kind is fixed at 4, so the last argument is ignored.
     */
    constructor(compositionLocalMap: (Any?, Any?, Any?) -> Any?, modifier: Modifier, content: (Any?) -> Any?, unused: Int)
            : this(modifier, compositionLocalMap, content, 4)

    /**
     * Keeps the primary field order and drops only the fourth argument.
     */
    constructor(modifier: Modifier, external: Any?, meta: Any?, unused: Int, kind: Int)
            : this(modifier, external, meta, kind)

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                p2 as Int
                ComposeOwner.render(
                    self as Modifier, external as ButtonPriority,
                    meta as UploadClipViewModel, p1 as Composer,
                    ComposableLambdaUtils.composableLambda(1)
                )
            }
            1 -> {
                val curveMaker = self as ConfigWrapper
                val lastTrailPos = external as Ref.LongRef
                val cfg = meta as ScrollState
                val coords = p1 as Coordinates
                val offset = p2 as PackedOffset

                // Window position of the node's local origin.
                val position = NodeUtils.requireCoordinates(curveMaker).localToWindow(0L)
                // When the new and last positions form a specified pair, the movement since the
                // last call is added to the offset. Example: last (10,20), now (10,35) adds
                // (0,15).
                if (!PackedOffset.isUnspecifiedPair(position, lastTrailPos.element)) {
                    val delta = PackedOffset.minusPair(position, lastTrailPos.element)
                    curveMaker.offset = PackedOffset.plusPair(curveMaker.offset, delta)
                }
                // Stored even on the first call, so the next call has a baseline to measure from.
                lastTrailPos.element = position

                // The trail is updated with the offset after this call's shift.
                CurveUtils.updateTrail(cfg, coords, curveMaker.offset)

                // The listener is notified only if set; the event carries p2's packed value.
                curveMaker.listener?.onScroll(ScrollEvent(offset.packedValue))
            }
            2 -> {
                val velRef = self as Ref.FloatRef
                val params = external as ScrollerConfig
                val sim = meta as Scroller
                val digitalOut = p1 as Float
                val analogPos = p2 as Float

                // The gap between the target p1 and the amount accumulated so far is turned into a
                // velocity and scrolled. What the scroller reports is converted back and added, so
                // repeated calls move velRef toward p1.
                val error = digitalOut - velRef.element
                val pidInput = params.toVelocity(params.toDistance(error))
                val actualVel = sim.config.performScroll(sim.config.scrollScope, pidInput, 1)
                val correction = params.toDistance(params.fromVelocity(actualVel))
                velRef.element += correction
            }
            3 -> {
                p2 as Int
                TextUtils2Holder.render(
                    self as Modifier, external as EditingState, meta as ImageCardHolder,
                    p1 as Composer, ComposableLambdaUtils.composableLambda(385)
                )
            }

            else -> {
                p2 as Int
                ButtonRenderer.render(
                    external as (Any?, Any?, Any?) -> Any?, self as Modifier,
                    meta as (Any?) -> Any?, p1 as Composer,
                    ComposableLambdaUtils.composableLambda(7)
                )
            }
        }
    }
}
