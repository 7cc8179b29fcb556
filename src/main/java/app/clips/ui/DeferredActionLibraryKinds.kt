// Library-internal kinds of the merged class DeferredAction, moved out of DeferredAction.kt verbatim, in their
// original order: the credentials library's failure callbacks on an executor (2-4), Compose's
// bring-into-view settling (5, 11), composition and slot-table internals (6, 7, with the constructor
// of 6), OkHttp's certificate chain cleaning (8) and the lazy list and pager states (9, 10, with the
// constructor of 10); the served libraries run their own, and no file of the tree or the first commit
// builds these kinds. Kept out of the build (excluded-sources.txt); each block says which lines of
// the first commit it held.
package app.clips.ui

// DeferredAction.kt, first-commit lines 4-51 (the imports the class no longer uses; ObservableHolder,
// ImageData and VideoData are in DeferredActionOtherVersion.kt):
import app.bringintoview.RelocationNode
import app.compose2.AnchorHandle
import app.callbacks.DerivedValue
import app.collection.CollectionUtils
import app.collection.ListUtils
import app.collection.ObjectVector
import app.compose2.ChangeBuffer
import app.compose2.ContentOwnerHolder
import app.compose2.GroupReader
import app.compose2.GroupWriter
import app.compose2.SlotTableHolder
import app.compose2.StateReference
import app.coroutine2.BoundsRequest
import app.coroutine2.DragState
import app.coroutine2.ScrollContext
import app.coroutine2.ScrollCoordinator
import app.crash2.Diagnostics
import app.credentials.CredentialError
import app.credentials.ErrorInfo
import app.credentials.FailureCallback
import app.dispatch.TransactionBuilder
import app.factory3.ErrorRunnable
import app.functions2.PagerAdapterState
import app.layout.RangeState
import app.lazy.ContextHolder
import app.lazy.ListContent
import app.lazy.PagerStateHolder
import app.lazy.ScopeHolder
import app.network.ListSource
import app.network.RequestHolder
import app.network.TransformerHolder
import compose.runtime.ComposeStackTraceFrame
import compose.runtime.SlotTableUtils
import app.task3.CoordinatorNode
import app.tasks2.DispatchLambda
import app.types.PackedSize
import com.torlarel.app.fragment.TaskRunner
import java.util.NoSuchElementException
import java.util.concurrent.Executor

// DeferredAction.kt, first-commit lines 64-71:
    constructor(master: SlotTableHolder, storage: ChangeBuffer, reader: GroupReader, unused: StateReference)
            : this(master, storage, reader, 6)

    /**
     * Kind 10's constructor passes its three values on by name to the agent, reporter and state
     * slots, with the kind fixed at 10. Kind 10 later reads state's value as a four-argument
     * function and agent's value as a one-argument function, and it invokes reporter to get a
     * count.
     */
    constructor(state: ObservableHolder<*>, agent: ObservableHolder<*>, reporter: () -> Any?)
            : this(agent, reporter, state, 10)

// DeferredAction.kt, first-commit lines 92-262:
            // The failure is handed to the executor, so the callback runs on that executor's
            // thread rather than the caller's.
            2 -> {
                ((agent 
                    as Executor)).execute(TaskRunner(14, reporter
                        as FailureCallback,
                        state
                    )
                )
                Unit
            }
            /**
             * Kind 3 differs from kind 2 only in that the failure is cast to CredentialError
             * before TaskRunner tag 15 receives it. Tag 14 in kind 2 takes state without a cast.
             */
            3 -> {
                ((agent 
                    as Executor)).execute(TaskRunner(
                        15, reporter
                        as FailureCallback,
                        state as CredentialError
                    )
                )
                Unit
            }
            /**
             * Kind 4 wraps the callback and an ErrorInfo in ErrorRunnable with a trailing 0, where
             * kinds 2 and 3 use a TaskRunner.
             */
            4 -> {
                ((agent 
                    as Executor)).execute(ErrorRunnable(reporter
                        as FailureCallback,
                    state as ErrorInfo,
                    0
                ))
                Unit
            }
            /**
             * Kind 5 resumes waiting bring-into-view requests from the newest end of the queue, as
             * long as each one has no bounds or is already in view. It then recomputes the scroll
             * destination.
             */
            5 -> {
                val owner = agent as ScrollCoordinator
                val scroller = reporter as DragState
                val ceil = state as ScrollContext
                val requests = owner.requests
                while (true) {
                    // The vector is read again on each pass because the previous pass removed its
                    // last item.
                    val queue = requests.vector as ObjectVector<*>
                    var size = queue.size
                    if (size == 0) break
                    if (size == 0) throw NoSuchElementException("MutableVector is empty.")
                    // After the decrement, size indexes the newest request; for example, three
                    // queued requests give index 2.
                    size--
                    val rect = (queue.items[size] as BoundsRequest).currentBounds.invoke()
                    // Stop at the newest request whose bounds are known but not yet in view
                    if (rect != null && !owner.isRectAtTarget(rect, owner.viewportSize)) break

                    // The request just checked is removed and its continuation is resumed with
                    // Unit, which releases the caller suspended on it.
                    val pending = requests.vector as ObjectVector<*>
                    (pending.removeAt(pending.size - 1) as BoundsRequest).continuation.resumeWith(Result.success(Unit))
                }

                // Focus tracking ends once the focused bounds reach the target in the viewport.
                // Null bounds leave tracking on.
                if (owner.trackingFocus) {
                    val rect = owner.focusedBounds()
                    if (rect != null && owner.isRectAtTarget(rect, owner.viewportSize)) owner.trackingFocus = false
                }

                // The destination is computed only after the queue has settled, so it reflects
                // just the requests still pending.
                scroller.destination = ScrollCoordinator.computeDestination(owner, ceil)
                Unit
            }
            /**
             * Kind 6 swaps in the given change buffer and group reader and clears the node indexes
             * and pending values. Nested finally blocks restore each of these in reverse order, so
             * every field is put back even when the body throws.
             */
            6 -> {
                val master = agent as SlotTableHolder
                val storage = reporter as ChangeBuffer
                val callback = state as GroupReader
                val depDef = master.changes
                // The previous buffer is saved before the swap so that the outermost finally can
                // restore it.
                val oldRef = depDef.buffer
                try {
                    depDef.buffer = storage
                    val oldReader = master.reader
                    val oldComposer = master.nodeIndexes
                    val oldReaders = master.pendingValues
                    master.nodeIndexes = null
                    master.pendingValues = null
                    try {
                        master.reader = callback
                        // The deferred flag is cleared for the inner step and restored to its
                        // saved value afterwards.
                        val wasUpdating = depDef.deferred
                        try {
                            depDef.deferred = false
                            throw NullPointerException()
                        } finally {
                            depDef.deferred = wasUpdating
                        }
                    } finally {
                        master.reader = oldReader
                        master.nodeIndexes = oldComposer
                        master.pendingValues = oldReaders
                    }
                } finally {
                    depDef.buffer = oldRef
                }
            }
            /**
             * Kind 7 collects the group keys from the slot table's current group, then appends the
             * owner's stack frames after them.
             */
            7 -> {
                val root = agent as AnchorHandle?
                val table = reporter as GroupWriter
                val depot = state as ContentOwnerHolder
                // With an anchor, the writer first moves to that anchor's group, advancing by its
                // distance from currentGroup; for example, anchor index 12 with current group 5
                // advances by 7.
                if (root != null) {
                    table.advanceBy(table.anchorIndex(root) - table.currentGroup)
                }

                val callStack = SlotTableUtils.collectGroupKeys(table, null, table.currentGroup, null)
                // The first collected frame's group offset is where the owner's frames start. A
                // null frame leaves those frames unchanged.
                val rootKey = CollectionUtils.first(callStack) as ComposeStackTraceFrame?
                val contextStart = rootKey?.groupOffset

                var full = depot.stackFrames(contextStart)
                // When there is an offset and at least one owner frame, the first frame is
                // replaced by one that carries no key data and holds the root offset; the rest are
                // kept.
                if (contextStart != null && full.isNotEmpty()) {
                    val inclusive = CollectionUtils.last(full) as ComposeStackTraceFrame
                    val sm1Context = CollectionUtils.drop(1, full)

                    val resetKey = ComposeStackTraceFrame(null, contextStart)

                    full = CollectionUtils.plus(ListUtils.listOf(resetKey), sm1Context)
                }
                // The result is the collected call stack followed by the adjusted owner frames.
                CollectionUtils.plus(callStack, full)
            }
            /**
             * Kind 8 hands the request's host and the source's list to the holder's cleaner. The
             * cleaner must be set, because the non-null assertion throws otherwise.
             */
            8 -> {
                val holder = agent as TransformerHolder
                val source = reporter as ListSource
                val request = state as RequestHolder
                val transformer = holder.cleaner!!
                val list = source.items()
                transformer.transform(request.address.host, list)
            }

            /**
             * Kind 9 builds a pager state holder from the derived list content and the list
             * state's nearest visible range.
             */
            9 -> {
                val src = agent as DerivedValue
                val listState = reporter as ScopeHolder
                val itemScope = state as ContextHolder
                val snapshot = (src.value
                    as ListContent)
                // The transaction model pairs the current nearest range with the same content
                // snapshot that the holder receives, so both work from one snapshot.
                val model = TransactionBuilder(
                    (listState.scrollPosition.nearestRange as RangeState).value as IntRange,
                    snapshot
                )
                PagerStateHolder(listState, snapshot, itemScope, model)
            }
            /**
             * Kind 10 passes the two holders' function values and the reporter's count, truncated
             * to Int, into a PagerAdapterState.
             */
            10 -> {
                PagerAdapterState(
                    ((state as ObservableHolder<*>).value as (Any?, Any?, Any?, Any?) -> Any?),
                    ((agent as ObservableHolder<*>).value as (Any?) -> Any?),
                    ((reporter as () -> Any?).invoke() as Number).toInt()
                )
            }
            /**
             * Kind 11 computes the child's rectangle within the node and, when there is one,
             * shifts it by the computed scroll offset. It yields null when calculateRect returns
             * none.
             */
            11 -> {
                val node = agent as RelocationNode
                val child = reporter as CoordinatorNode
                val rect = state as DispatchLambda
                val childRect = RelocationNode.calculateRect(
                    node, child, rect
                )
                if (childRect != null) {
                    val coordinator = node.coroutineScope
                    // A zero packed viewport size means the parents have not been placed yet. This
                    // is only reported; nothing is thrown, and the translation still runs.
                    if (PackedSize.equalsPacked(coordinator.viewportSize, 0L)) { Diagnostics.report("Expected BringIntoViewRequester to not be used before parents are placed.") }
                    // Flips the sign of both packed coordinates of the offset
                    childRect.translate(coordinator.computeScrollOffset(childRect, coordinator.viewportSize) xor -0x7FFFFFFF80000000L)
                }
                else null
            }
