// Library-internal kinds of the merged class MultiCaseFunction, moved out of MultiCaseFunction.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.compose2

import android.graphics.drawable.Drawable
import app.checks.Checks
import app.collection.ReadValueSet
import app.collection.TrackedSet
import app.compose.DependencyProvider
import app.compose.DisposableAction
import app.drawing.DrawingScope
import app.feature.FeatureLinkHost
import app.font.FontRequest
import app.font.TypefaceResolver
import app.graphics.CanvasBridge
import app.insets.InsetValues
import app.lazylayout.LazyItemHandle
import app.lazylayout.LazyLayoutHandle
import app.lazylayout.PrefetchState
import app.lazylayout.TraversablePrefetchStateNode
import app.lazylist.LazyMeasureResult
import app.lazylist.LazyScrollState
import app.node.LayoutNode
import app.node.TraversableNode
import app.node.TraversalDecision
import app.pager.PagerScrollHandler
import app.prefs.MutablePrefs
import app.prefs.PrefKey
import app.result.ResultHolder
import app.saveable.MapWrapper
import app.saveable.ValueFilter
import app.selection.CursorHandleState
import app.selection.SelectionAnchor
import app.selection.SelectionHandleInfo
import app.selection.SelectionHandleKeys
import app.semantics.SemanticsConfig
import app.semantics.SemanticsReceiver
import app.snapshot.StateObserver
import app.snapshot.TrackableState
import app.text.CommitTextCommand
import app.text.DeleteAllCommand
import app.text.DeleteSurroundingTextCommand
import app.text.DeleteSurroundingTextInCodePointsCommand
import app.text.EditCommand
import app.text.FinishComposingTextCommand
import app.text.SetComposingRegionCommand
import app.text.SetComposingTextCommand
import app.text.SetSelectionCommand
import app.textfield.HandleType
import app.textfield.ScrollRange
import app.theme.ThemeColors
import app.usage.DayStampStore
import credentials.flow.CredentialCallback
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

// MultiCaseFunction.kt, first-commit lines 85-148:
            0 -> {
                val `this` = target as CompositionRunner
                val p2 = p1 as Throwable?
                val exception = CancellationException("Recomposer effect job completed")
                exception.initCause(p2)
                // Under stateLock: a live job goes to ShuttingDown and finishes through the
                // completion callback, otherwise the runner goes straight to ShutDown with the
                // cause kept.
                synchronized(`this`.stateLock) {
                    val job = `this`.runnerJob
                    if (job != null) {
                        `this`.state.setValue(RunnerState.ShuttingDown)
                        job.cancel(exception)
                        `this`.pendingContinuation = null
                        job.invokeOnCompletion(CredentialCallback(2, `this`, p2))
                    } else {
                        `this`.closeCause = exception
                        `this`.state.setValue(RunnerState.ShutDown)
                    }
                }
                return Unit
            }


            2 -> {
                val resolver = target as TypefaceResolver
                val item = p1 as FontRequest
                // The request is rebuilt with a null first field and the other fields kept, and
                // only the resolved value is returned.
                return resolver.resolve(
                    FontRequest(
                        null,
                        item.weight,
                        item.style,
                        item.synthesis,
                        item.cacheKey
                    )
                ).value
            }

            7 -> {
                val handle = target as LazyLayoutHandle
                p1 as DisposableScope?
                return DisposableAction(handle, 2)
            }
            // Returns the part of f actually applied so the offset stays in 0..max. With offset
            // 90, max 100 and f 20, it moves by 10. With offset 5 and f -10, it moves by -5.
            15 -> {
                val scrollRange = target as ScrollRange
                val f = p1 as Float
                val o = scrollRange.offset
                val offset =
                    o.read() + f
                var coerced = f
                val max = scrollRange.maxOffset
                if (offset > max.read()) {
                    coerced = max.read() - o.read()
                } else if (offset < 0.0f) {
                    coerced = -o.read()
                }
                o.write(o.read() + coerced)
                return coerced
            }


// MultiCaseFunction.kt, first-commit lines 176-184:
            9 -> {
                // A null filter accepts every value.
                val predicate: ValueFilter? = target as ValueFilter?
                return if (predicate != null) predicate.accepts(p1) else true
            }
            16 -> {
                val predicate: ValueFilter? = (target as MapWrapper).filter
                return if (predicate != null) predicate.accepts(p1) else true
            }

// MultiCaseFunction.kt, first-commit lines 186-200:
            6 -> {
                return (target as DependencyProvider).invoke()
            }

            14 -> {
                val handleState = target as CursorHandleState
                val receiver = p1 as SemanticsReceiver
                val key = SelectionHandleKeys.INFO
                val info = SelectionHandleInfo(
                    HandleType.Cursor,
                    handleState.position(), SelectionAnchor.Middle, true
                )
                (receiver as SemanticsConfig).set(key, info)
                return Unit
            }

// MultiCaseFunction.kt, first-commit lines 208-218:
            1 -> {
                // Only TrackableState values get their read recorded before being added; other
                // values are added as they are.
                with (target as TrackedSet) {
                    when (p1) {
                        is TrackableState -> p1.recordRead(4)
                    }
                    add(p1)
                }
                return Unit
            }

// MultiCaseFunction.kt, first-commit lines 233-306:
            5 -> {
                val state = target as LazyScrollState
                // The argument's sign is flipped here and flipped back on return.
                var delta = -(p1 as Float)
                var consumed = 0.0f
                // A zero delta passes. A delta toward a side that cannot scroll consumes nothing
                // and returns 0.
                if ((!(delta < 0.0f) || state.canScrollForward()) && (!(delta > 0.0f) || state.canScrollBackward())) {
                    // Each drag must start with less than half a pixel still pending.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        Checks.fail("entered drag with non-zero pending scroll")
                    }
                    state.scrollStarted = true
                    state.pendingScroll += delta
                    if (abs(state.pendingScroll) > 0.5f) {
                        val pending = state.pendingScroll
                        // Only whole pixels shift the layout. For example, 3.7 pending becomes 4.
                        val rounded = Math.round(pending)
                        var result: LazyMeasureResult? = null
                        val shifted = (state.layoutInfoState.value as LazyMeasureResult)
                            .shiftedBy(rounded, !state.lookaheadActive)
                        if (shifted != null) {
                            val lookahead = state.lookaheadResult
                            if (lookahead != null) {
                                // Both results must shift, otherwise a full remeasure is needed.
                                val shiftedLookahead = lookahead.shiftedBy(rounded, true)
                                if (shiftedLookahead != null) {
                                    state.lookaheadResult = shiftedLookahead
                                    result = shifted
                                }
                            } else {
                                result = shifted
                            }
                        }
                        if (result != null) {
                            state.applyMeasureResult(result, state.lookaheadActive, true)
                            state.remeasureTrigger.value = Unit
                            // The amount taken out of pending during the apply is reported as
                            // consumed.
                            state.notifyPrefetch(pending - state.pendingScroll, result)
                        } else {
                            val remeasurement = state.remeasurement
                            if (remeasurement != null) {
                                (remeasurement as LayoutNode).forceRemeasure()
                            }
                            state.notifyPrefetch(pending - state.pendingScroll, state.currentLayoutInfo())
                        }
                    }
                    // Any pending scroll still left is treated as unconsumed and cleared, so the
                    // next drag starts from zero.
                    if (!(abs(state.pendingScroll) <= 0.5f)) {
                        delta -= state.pendingScroll
                        state.pendingScroll = 0.0f
                    }
                    consumed = delta
                }
                return -consumed
            }
            12 -> {
                val handler = target as PagerScrollHandler
                val delta = p1 as Float
                val model = handler.model
                // A zero page size counts as no page change. With delta 250 and page size 100, 2.5
                // rounds to 3 pages before the page is coerced.
                val pageDelta = (if (model.pageSize() != 0) delta / model.pageSize() else 0.0f).roundToInt()
                val page = model.coercePage(model.currentPage() + pageDelta)
                model.currentPageState.setIntValue(page)
                return Unit
            }
            17 -> {
                val `this` = target as ResultHolder
                p1 as Void?
                return `this`.result
            }

// MultiCaseFunction.kt, first-commit lines 308-328:
            8 -> {
                val handle = target as LazyItemHandle
                p1 as DisposableScope?
                return DisposableAction(handle, 4)
            }
            10 -> {
                // The list is created on the first match, and the ref carries it out of the
                // traversal.
                val collected = target as Ref.ObjectRef<MutableList<PrefetchState>?>
                val node = p1 as TraversableNode
                val prefetchState = (node as TraversablePrefetchStateNode).prefetchState
                var list = collected.element
                if (list != null) {
                    list.add(prefetchState)
                } else {
                    list = mutableListOf(prefetchState)
                }
                collected.element = list
                // Nodes under a match are not visited, so only the outermost states are collected.
                return TraversalDecision.SkipSubtreeAndContinueTraversal
            }

// MultiCaseFunction.kt, first-commit lines 335-354:
                    listener.onFeature(Feature(url, RouteType.WEBSITE.getRouteType()))
                }
                return Unit
            }
            18 -> {
                val `this` = target as StateObserver
                synchronized(`this`.lock) {
                    // The scope map and current scope must be set; a null one throws here.
                    val scopeMap = `this`.currentMap!!
                    val scope = scopeMap.currentScope!!
                    val token = scopeMap.currentToken
                    var readSet = scopeMap.currentReadSet
                    // The read set is made on the first read and registered for the scope, so
                    // later reads reuse it.
                    if (readSet == null) {
                        readSet = ReadValueSet()
                        scopeMap.currentReadSet = readSet
                        scopeMap.scopeToValues.set(scope, readSet)
                    }
                    scopeMap.recordRead(p1, token, scope, readSet)

// MultiCaseFunction.kt, first-commit lines 383-400:

            4 -> {
                val store = target as DayStampStore
                val scopes: MutablePrefs = p1 as MutablePrefs
                val countKey = DayStampStore.COUNT_KEY
                var j: Long = 0
                for ((key, value) in scopes.asMap()) {
                    // Values that are not sets are skipped, including the count stored under
                    // countKey.
                    if (value !is Set<*>) continue
                    val prefKey = key as PrefKey
                    val today: String = store.dayStamp(System.currentTimeMillis())
                    // A set holding today's stamp is reduced to just that stamp; other sets are removed.
                    if (value.contains(today)) {
                        scopes.set(prefKey, java.util.Set.of(today))
                        j += 1
                    } else {
                        scopes.remove(prefKey)

// MultiCaseFunction.kt, first-commit lines 402-436:
                }
                // Store how many sets were kept, or drop the count when none were.
                if (j == 0L) {
                    scopes.remove(countKey)
                } else {
                    scopes.set(countKey, j)
                }
                // Returns null once the prefs have been edited.
                return null
            }

            23 -> {
                val view = target as View
                val insets = p1 as InsetValues
                view.visibility = View.VISIBLE
                // A negative top inset gives zero height. The view must already have layout
                // params.
                view.layoutParams.height = maxOf(insets.top, 0)
                view.setBackgroundColor(ThemeColors.backgroundColor())
                return Unit
            }

            else -> {
                // Every kind without its own branch lands here, so target must be a Drawable.
                with (target as Drawable) {
                    val drawScope = p1 as DrawingScope
                    val canvas = drawScope.drawContext().canvas()
                    // The size is packed as two float bit patterns: width high, height low.
                    setBounds(
                        0, 0,
                        Float.fromBits((drawScope.packedSize() shr 32).toInt()).toInt(),
                        Float.fromBits((drawScope.packedSize() and 0xffffffffL).toInt()).toInt()
                    )
                    draw(CanvasBridge.nativeCanvas(canvas))
                }

// MultiCaseFunction.kt, first-commit lines 440-441:
    }
}
