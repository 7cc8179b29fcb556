/*
 * A three-argument function object whose work depends on kind. Kind 0 sends a blended pointer
 * position to the host's channel, and it starts the host's job the first time the start predicate
 * accepts. Any other kind resolves a typeface from a text style and sets it as a span over a
 * range. The two constructor values are cast in each branch, so the caller must pass objects that
 * fit the chosen kind, or the casts throw ClassCastException.
 */
package app.coroutine2

import android.graphics.Typeface
import android.text.Spannable
import app.concurrent.CoroutineLauncher
import app.fonts.FontResolver
import app.fonts.FontResult
import app.fonts.FontWeightLike
import app.curve.CurveUtils
import app.locale.ConfigWrapper
import app.nodes.ResultNode
import app.pointer.Packing
import app.queue.ChannelFactory
import font.request.TypefaceLoadFunction
import app.text.FontFeatureOrTypefaceSpan
import app.textstyle.TextStyleHolder
import app.tracking.TrackerUtils

class DispatchLambda(
    val kind: Int,
    val first: Any,
    val second: Any,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Kind 0 expects (Packing, Packing, CurveUtils) and any other kind expects (TextStyleHolder,
     * Int, Int). Both branches return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
        0 -> {
            val host = first as CountryCodes
            val out = second as ConfigWrapper
            val source = p1 as Packing
            val scratch = p2 as Packing
            val distance = p3 as CurveUtils
            // This is reset on every call, even when the predicate then rejects the source.
            host.timestamp = 0L
            if (host.startPredicate(source) as Boolean) {
                if (!host.started) {
                    // The channel is created only once, and later calls reuse the stored one.
                    if (host.channel == null) {
                        host.channel = ChannelFactory.create(Int.MAX_VALUE, 6, null)
                    }
                    // The flag is set before the launch, so a later call skips both the channel
                    // check and the launch.
                    host.started = true
                    CoroutineLauncher.launch(host.scope(), null, null, HostJobBlock(host, null), 3)
                }
                TrackerUtils.addChange(out, source, 0L)
                val blended = CurveUtils.combine(scratch.position, distance.packed)
                val worker = host.channel
                // With no channel, the blended value is dropped.
                if (worker != null) {
                    worker.offer(ColorConstants(blended))
                }
            }
            Unit
        }
        else -> {
            val span = first as Spannable
            val loader = second as TypefaceLoadFunction
            val style = p1 as TextStyleHolder
            val start = p2 as Int
            val end = p3 as Int
            val family = style.fontFamily
            val weight = style.fontWeight ?: FontWeightLike.normal
            // A missing slant becomes 0.
            val slant = style.fontSlant?.value ?: 0
            // 65535 is used when the style sets no width
            val width = style.fontWidth?.value ?: 65535
            val state = loader.state
            // The resolver gets all four axes. A FontResult carries the typeface directly.
            val resolved = (state.resolver as FontResolver).resolve(family, weight, slant, width)
            val typeface = if (resolved !is FontResult) {
                // Chains the result onto the previously resolved node and takes the node's value
                val node = ResultNode(resolved, state.history)
                state.history = node
                node.resolvedValue as Typeface
            } else {
                resolved.value as Typeface
            }
            // 33 = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            span.setSpan(FontFeatureOrTypefaceSpan(typeface, 1), start, end, 33)
            Unit
        }
    }
}
