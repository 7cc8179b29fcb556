// Library-internal kinds of the merged class ClosureDispatcher, moved out of ClosureDispatcher.kt verbatim, in their
// original order. In the first commit the class stood as app/contextmenu/ActivityResultCallback.kt, a name no file
// used; the car-wash tab and its QR scanner name it ClosureDispatcher, so the file took that name (kind 2 still
// names the old one). These bodies name only Compose, Firebase, datatransport, kotlinx-serialization and
// navigation internals that the served libraries run themselves, or are app bodies that no caller builds (the
// login and landing directions 6 and 7, the clips feed's keys 12 and player release 13, the ordering
// suggestions 15 and 16, the loading screen's bar 27, whose screens run their own code now). The class header
// (57-68) is copied for context; ClosureDispatcher.kt keeps the car-wash kind 9. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.contextmenu

// ClosureDispatcher.kt (the first commit's ActivityResultCallback.kt), first-commit lines 3-12:
import app.contextmenu.a_2
import app.contextmenu.c_2
import app.tasks.m0_2
import app.tasks.n0
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.media3.exoplayer.ExoPlayer
import callbacks.DialogCallback
// ClosureDispatcher.kt (the first commit's ActivityResultCallback.kt), first-commit lines 14-50:
import clipsfeed.ClipsAdapter
import clipsplayer.PlayerReleaseEffect
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.v2.LoginSignUpMainFragment
import com.torlarel.app.login.v3.LoginLandingFragment
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.ordering.models.Suggestions
import com.torlarel.app.ordering.models.SuggestionsItem
import app.core.p_2
import databinding.ContentLoadingBinding
import e3.f0_2
import e3.g0_2
import e3.h0_2
import e3.q_2
import e3.u_2
import e4.y_2
import animation.v1_2
import g60.o0_2
import app.tasks3.h1_2
import app.tasks3.r_2
import app.coroutine2.o1_2
import app.core5.b0_2
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import app.compose2.a0_2
import landing.LoginLandingDirections
import app.support2.i1_2
import app.support2.w0_2
import app.support2.wd_2
import app.support2.za_2
import screens.SignUpMainDirections
import suggestions.SuggestionContent
import suggestions.SuggestionKeys
import suggestions.SuggestionsFragment
import u1.r0_2
import u3.z_2
// ClosureDispatcher.kt (the first commit's ActivityResultCallback.kt), first-commit lines 52-68:
import ui.FeatureLevel
import views.LoadingFragment
import w3.h2_2
import w3.l_2

/**
 * Dispatches on kind, fixed at construction, so one Function1 type serves many callbacks. Each
 * branch casts receiver and value to the types it expects, so a kind paired with the wrong objects
 * fails with ClassCastException.
 */
class ActivityResultCallback(@JvmField val receiver: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    // The third argument is accepted but not stored.
    constructor(kind: Int, receiver: Any?, other: Any?) : this(receiver, kind)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
// ClosureDispatcher.kt (the first commit's ActivityResultCallback.kt), first-commit lines 70-126:
            0 -> {
                val node = receiver as c_2
                val menu = value as w1.a_2
                node.M.invoke(menu, l_2.e(node, AndroidCompositionLocals_androidKt.b))
                return Unit
            }
            1 -> {
                val menu = receiver as w1.a_2
                (value as Function1<Any?, Any?>).invoke(menu)
                return Unit
            }
            2 -> {
                val callback = receiver as ActivityResultCallback
                val traversable = value as h2_2
                // Only a_2 nodes may carry this key, so any other node throws instead of being
                // passed on.
                if (traversable !is a_2) {
                    throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
                }
                callback.invoke(traversable.I)
                // Returning true lets the traversal continue to the next node.
                return true
            }
            3 -> {
                val pending = receiver as a60.d_2
                pending.g(null)
                return Unit
            }
            4 -> {
                val serializer = receiver as n0
                val exception = value as t6.b_2
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception)
                // On corrupt session data a warning is logged and a fresh m0_2 is returned instead
                // of the exception being rethrown.
                return m0_2(serializer.a.a(null), null, null)
            }
            5 -> {
                return b2.i_2(receiver as b2.d_2, 0)
            }
            6 -> {
                val fragment = receiver as LoginSignUpMainFragment
                val argument = value as String
                val view = fragment.requireView()
                i1_2.a(view).a(SignUpMainDirections(argument))
                return Unit
            }
            7 -> {
                val fragment = receiver as LoginLandingFragment
                val argument = value as String
                val view = fragment.requireView()
                i1_2.a(view).a(LoginLandingDirections(argument))
                return Unit
            }
            8 -> {
                (receiver as p_2).a(value as m4.g_2)
                return Unit
            }
// ClosureDispatcher.kt (the first commit's ActivityResultCallback.kt), first-commit lines 140-527:
            10 -> {
                val navigator = receiver as ea.h_2
                val entry = value as ca.k
                return c.f_2(1, navigator, entry)
            }
            11 -> {
                val function = receiver as Function2<Any?, Any?, Any?>
                val converter = f1.e_2.j
                val state = value as f1.j
                function.invoke(state.e.value, (converter.c as Function1<Any?, Any?>).invoke(state.f))
                return Unit
            }
            12 -> {
                val adapter = receiver as ClipsAdapter
                val index = value as Int
                // An index outside clips throws.
                return adapter.clips[index].id
            }
            13 -> {
                val player = receiver as ExoPlayer
                return PlayerReleaseEffect(player, 0)
            }
            14 -> {
                val cache = receiver as fb.d_2
                cache.D = true
                return Unit
            }
            15 -> {
                val fragment = receiver as SuggestionsFragment
                val info = value as RouteInfo
                // If the host activity is not MainActivity, nothing is opened.
                val activity = fragment.requireActivity() as? MainActivity
                activity?.openFeature(Feature(info), FeatureLevel.SECONDARY)
                return Unit
            }
            16 -> {
                val suggestions = receiver as Suggestions
                val rowScope = value as p1.g_2
                val items: List<SuggestionsItem> = suggestions.items
                val size = items.size
                val keys = SuggestionKeys(items, 1)
                val content = SuggestionContent(items)
                val itemContent = t2.b_2(802480018, content, true)
                rowScope.b.g(size, p1.f_2(keys, itemContent))
                return Unit
            }
            17 -> {
                val serializer = receiver as o0_2
                val descriptorBuilder = value as e60.a_2
                descriptorBuilder.b = serializer.b
                return Unit
            }
            18 -> {
                val borderNode = receiver as r_2
                val cacheScope = value as b3.c_2
                val borderWidth = borderNode.Q
                val result: b0_2
                // Builds a border only when the scaled width is not negative and the smaller side
                // of the size is positive. Otherwise the fallback from v1_2(20) is cached instead.
                if (cacheScope.a() * borderWidth >= 0.0f && d3.e_2.c(cacheScope.a.d()) > 0.0f) {
                    // A width equal to zero still gets a one-pixel stroke. Any other width is
                    // scaled and rounded up to whole pixels.
                    val strokePx = if (t4.f_2.a(borderNode.Q, 0.0f)) {
                        1.0f
                    } else {
                        ceil(cacheScope.a() * borderNode.Q)
                    }
                    val minDimension = d3.e_2.c(cacheScope.a.d())
                    val two = 2f
                    // Caps the stroke at half the smaller side, rounded up. For a 9px side and a
                    // 6px stroke, ceil(4.5) = 5, so the stroke becomes 5.
                    val strokeWidth = Math.min(strokePx, ceil(minDimension / two))
                    val halfStroke = strokeWidth / two
                    // Two floats packed into one long: high bits x, low bits y.
                    val topLeft = (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    val insetWidth = Float.fromBits((cacheScope.a.d() shr 32).toInt()) - strokeWidth
                    val insetHeight = Float.fromBits((cacheScope.a.d() and 0xffffffffL).toInt()) - strokeWidth
                    // Size minus one full stroke. For 100x40 with a 4px stroke this is 96x36.
                    val insetSize = (insetWidth.toRawBits().toLong() shl 32) or (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val fullStroke = strokeWidth * two
                    // When two strokes are wider than the smaller side, no hole remains and the
                    // shape is filled. A 5px stroke on a 9px side gives 10 > 9.
                    val fillArea = fullStroke > d3.e_2.c(cacheScope.a.d())
                    val outline = borderNode.W.a(cacheScope.a.d(), cacheScope.a.layoutDirection, cacheScope)
                    if (outline is f0_2) {
                        val brush = borderNode.V
                        val outlinePath = outline.e
                        if (fillArea) {
                            result = cacheScope.b(c20.b_2(19, outline, brush))
                        } else {
                            val tint: e3.n_2?
                            val imageConfig: Int
                            if (brush != null) {
                                val color = u_2.b(1.0f, brush.e)
                                tint = e3.n_2(5, color)
                                imageConfig = 1
                            } else {
                                tint = null
                                imageConfig = 0
                            }
                            val bounds = outlinePath.c()
                            val top = bounds.b
                            val left = bounds.a
                            if (borderNode.M == null) {
                                borderNode.M = h1.n_2()
                            }
                            val cache = borderNode.M!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = e3.m_2.a()
                                cache.d = borderPath
                            }
                            borderPath.e()
                            e3.j.a(borderPath, bounds)
                            borderPath.d(borderPath, outlinePath, 0)
                            val imageRef = Ref.ObjectRef<Any?>()
                            // Integer width and height packed into one long.
                            val pathSize = (ceil(bounds.c - left).toInt().toLong() shl 32) or
                                (ceil(bounds.d - top).toInt().toLong() and 0xffffffffL)
                            val imageCache = borderNode.M!!
                            val cachedImage = imageCache.a
                            val cachedCanvas = imageCache.b
                            val currentConfig: e3.b0_2?
                            if (cachedImage != null) {
                                // The config is read with !!, so a cached bitmap must report a
                                // non-null config.
                                val config = cachedImage.a.config!!
                                val configId = e3.h_2.d(config)
                                currentConfig = e3.b0_2(configId)
                            } else {
                                currentConfig = null
                            }
                            val configMatches: Boolean
                            // An id of 0 counts as a match. Any other id must equal imageConfig,
                            // which is 1 with a brush and 0 without.
                            if (currentConfig == null || currentConfig.a != 0) {
                                val recheckedConfig: e3.b0_2?
                                if (cachedImage != null) {
                                    val config = cachedImage.a.config!!
                                    val configId = e3.h_2.d(config)
                                    recheckedConfig = e3.b0_2(configId)
                                } else {
                                    recheckedConfig = null
                                }
                                configMatches = recheckedConfig != null && imageConfig == recheckedConfig.a
                            } else {
                                configMatches = true
                            }
                            val image: e3.g_2
                            val canvas: e3.c_2
                            // Reuses the cached image and canvas only when neither side of the
                            // current size exceeds the image and the config matches. Otherwise a
                            // new image is allocated at the rounded-up path bounds and stored in
                            // the cache.
                            if (cachedImage != null && cachedCanvas != null &&
                                !(Float.fromBits((cacheScope.a.d() shr 32).toInt()) > cachedImage.a.width.toFloat()) &&
                                !(Float.fromBits((cacheScope.a.d() and 0xffffffffL).toInt()) > cachedImage.a.height.toFloat()) &&
                                configMatches
                            ) {
                                image = cachedImage
                                canvas = cachedCanvas
                            } else {
                                image = q_2.f((pathSize shr 32).toInt(), (pathSize and 0xffffffffL).toInt(), imageConfig)
                                imageCache.a = image
                                canvas = q_2.a(image)
                                imageCache.b = canvas
                            }
                            var drawScope = imageCache.c
                            if (drawScope == null) {
                                drawScope = g3.b_2()
                                imageCache.c = drawScope
                            }
                            val drawContext = drawScope.b
                            val drawParams = drawScope.a
                            val imageSize = w0_2.c(pathSize)
                            val layoutDirection = cacheScope.a.layoutDirection
                            val scope: g3.d_2 = drawScope
                            val previousDensity = drawParams.a
                            val previousLayoutDirection = drawParams.b
                            val previousCanvas = drawParams.c
                            val previousSize = drawParams.d
                            // The shared draw scope is pointed at this image's canvas and size.
                            // The previous values are restored afterwards, so other users of the
                            // scope see their own state.
                            drawParams.a = cacheScope
                            drawParams.b = layoutDirection
                            drawParams.c = canvas
                            drawParams.d = imageSize
                            canvas.e()
                            g3.d_2.G(scope, u_2.b, imageSize, 58)
                            // Shifts drawing so the path bounds start at the image origin. The
                            // finally block undoes the shift even if drawing throws.
                            val translateX = -left
                            val translateY = -top
                            (drawContext.b as fp.a_2).H(translateX, translateY)
                            try {
                                // The stroke is twice the border width and centred on the outline.
                                // Half of it falls inside the shape, which is the visible border
                                // width.
                                g3.d_2.U(scope, outline.e, brush, 0.0f, g3.g_2(fullStroke, 0.0f, 0, 0, 30), 52)
                                val width = Float.fromBits((scope.d() shr 32).toInt())
                                val one = 1f
                                // Scales by (w + 1) / w about the centre, growing the drawn area
                                // by about one pixel. For w = 99 the factor is 100 / 99.
                                val scaleX = (width + one) / Float.fromBits((scope.d() shr 32).toInt())
                                val scaleY = (Float.fromBits((scope.d() and 0xffffffffL).toInt()) + one) /
                                    Float.fromBits((scope.d() and 0xffffffffL).toInt())
                                val center = scope.m0()
                                val savedSize = drawContext.G()
                                // The save, and the size read just before it, are restored in the
                                // finally block whether or not the draw succeeds.
                                drawContext.x().e()
                                try {
                                    (drawContext.b as fp.a_2).F(scaleX, scaleY, center)
                                    g3.d_2.U(scope, borderPath, brush, 0.0f, null, 28)
                                } finally {
                                    drawContext.x().p()
                                    drawContext.c0(savedSize)
                                }
                            } finally {
                                (drawContext.b as fp.a_2).H(-translateX, -translateY)
                            }
                            canvas.p()
                            drawParams.a = previousDensity
                            drawParams.b = previousLayoutDirection
                            drawParams.c = previousCanvas
                            drawParams.d = previousSize
                            // Android Bitmap.prepareToDraw lets the bitmap be readied for drawing
                            // before it is first drawn.
                            image.a.prepareToDraw()
                            imageRef.element = image
                            result = cacheScope.b(h1.q_2(bounds, imageRef, pathSize, tint, 0))
                        }
                    } else if (outline is h0_2) {
                        val brush = borderNode.V
                        val roundRect = outline.e
                        if (za_2.b(roundRect)) {
                            val cornerRadius = roundRect.e
                            val stroke = g3.g_2(strokeWidth, 0.0f, 0, 0, 30)
                            result = cacheScope.b(h1.p_2(fillArea, brush, cornerRadius, halfStroke, strokeWidth, topLeft, insetSize, stroke))
                        } else {
                            if (borderNode.M == null) {
                                borderNode.M = h1.n_2()
                            }
                            val cache = borderNode.M!!
                            var borderPath = cache.d
                            if (borderPath == null) {
                                borderPath = e3.m_2.a()
                                cache.d = borderPath
                            }
                            borderPath.e()
                            e3.j.b(borderPath, roundRect)
                            // The inner round rect is inset by strokeWidth on the top and left and
                            // shrunk by strokeWidth in size. Its corner radii are adjusted from
                            // the outer ones through wd_2.b. It is combined only when the shape is
                            // not filled solid.
                            if (!fillArea) {
                                val innerPath = e3.m_2.a()
                                val innerWidth = roundRect.b() - strokeWidth
                                val innerHeight = roundRect.a() - strokeWidth
                                val topLeftRadius = wd_2.b(strokeWidth, roundRect.e)
                                val topRightRadius = wd_2.b(strokeWidth, roundRect.f_3)
                                val bottomLeftRadius = wd_2.b(strokeWidth, roundRect.h)
                                val bottomRightRadius = wd_2.b(strokeWidth, roundRect.g)
                                e3.j.b(
                                    innerPath,
                                    d3.d_2(strokeWidth, strokeWidth, innerWidth, innerHeight, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
                                )
                                borderPath.d(borderPath, innerPath, 0)
                            }
                            result = cacheScope.b(c20.b_2(18, borderPath, brush))
                        }
                    } else {
                        if (outline !is g0_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        val brush = borderNode.V
                        // A solid fill covers the whole size from the origin. A stroke is instead
                        // drawn on the inset rectangle, offset by half its width. With 100x40 and
                        // a 4px stroke, the rectangle is at (2, 2) with size 96x36, and the stroke
                        // reaches from 0 to 100.
                        val rectTopLeft = if (fillArea) 0L else topLeft
                        val rectSize = if (fillArea) cacheScope.a.d() else insetSize
                        val drawStyle: g3.c_2 = if (fillArea) g3.f_2.b else g3.g_2(strokeWidth, 0.0f, 0, 0, 30)
                        result = cacheScope.b(h1.o_2(brush, rectTopLeft, rectSize, drawStyle))
                    }
                } else {
                    result = cacheScope.b(v1_2(20))
                }
                return result
            }
            19 -> {
                val scroller = receiver as h1_2
                val delta = value as Float
                val position = scroller.a
                // scroller.e carries the fractional part left from earlier calls, so small deltas
                // add up instead of being lost.
                val target = position.g() + delta + scroller.e
                // Keeps the target between 0 and the value from scroller.d.
                val clamped = target.coerceIn(0.0f, scroller.d.g().toFloat())
                val wasClamped = target != clamped
                val consumed = clamped - position.g()
                // Position moves in whole units only, and the rounding error is kept for the next
                // call. From position 10 with a delta of 0.7, the position becomes 11 and e
                // becomes -0.3. The next 0.7 then gives a target of 11.4, no move, and e = 0.4.
                val rounded = Math.round(consumed)
                position.h(position.g() + rounded)
                scroller.e = consumed - rounded
                // Returns the full delta unless the range limit cut it short. In that case it
                // returns only what was applied, including the carried remainder.
                return if (wasClamped) consumed else delta
            }
            20 -> {
                val database = receiver as h6.d_2
                val event = value as b6.f_2
                // The work runs on the executor from database.f(), not on the calling thread.
                database.f().execute(h6.a_2(database, event, 2))
                return Unit
            }
            21 -> {
                val handler = receiver as i0.e_2
                handler.j(value)
                return Unit
            }
            22 -> {
                val dispatcher = receiver as i6.b_2
                val event = value as b6.d_2
                // Posted to dispatcher.g, so the event is handled on that executor.
                dispatcher.g.execute(i6.a_2(dispatcher, event, 0))
                return Unit
            }
            23 -> {
                (receiver as r0_2).invoke()
                return Unit
            }
            24 -> {
                val owner = receiver as o1_2
                val coordinates = value as z_2
                val state = owner.Q0
                state.W = coordinates
                // The bounds check runs only while flag Y is set. It sets X and calls L0 when K0
                // rejects the bounds against Z. Y is cleared afterwards in every case, so the
                // check runs at most once per setting of Y.
                if (state.Y) {
                    val bounds = state.J0()
                    if (bounds != null && !state.K0(bounds, state.Z)) {
                        state.X = true
                        state.L0()
                    }
                }
                state.Y = false
                return Unit
            }
            25 -> {
                val transform = receiver as j1.v1_2
                val offset = value as d3.b_2
                val mapped = transform.c(transform.k, offset.a, transform.j_2)
                return d3.b_2(mapped)
            }
            26 -> {
                val progress = receiver as j2.f_2
                val semantics = value as y_2
                // Range info is added only for a value above zero.
                if ((progress.a.a.d() as Number).toFloat() > 0.0f) {
                    val rangeInfo = e4.f_2((progress.a.a.d() as Number).toFloat(), o50.a_2(1.0f))
                    e4.u_2.c.a(semantics, rangeInfo)
                }
                return Unit
            }
            27 -> {
                val fragment = receiver as LoadingFragment
                val loading = value as Boolean?
                val binding = fragment.binding
                val progressBar: View = (binding.content as ContentLoadingBinding).progressBar as ProgressBar
                // A null loading value throws, and false hides the progress bar with GONE.
                progressBar.visibility = if (!loading!!) View.GONE else View.VISIBLE
                return Unit
            }
            28 -> {
                val dispatcher = receiver as k6.e_2
                val event = value as b6.d_2
                dispatcher.g.execute(k6.c_2(dispatcher, event, 0))
                return Unit
            }
            else -> {
                (receiver as a0_2).b(value)
                return Unit
            }
