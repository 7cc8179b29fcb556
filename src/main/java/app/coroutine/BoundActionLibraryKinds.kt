// Library-internal kinds of the merged class BoundAction, moved out of BoundAction.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.coroutine

import android.content.Context
import android.util.Log
import android.view.textclassifier.TextClassification
import androidx.fragment.app.Fragment
import collectionsx.CollectionOps
import collectionsx.EmptyMapSingleton
import collectionsx.ListFactories
import components.ComponentFactory
import concurrent.TaskQueues
import coroutines.CoroutineScope
import coroutines.CoroutineStart
import coroutines.launch
import app.task.CredentialRequest
import credentials.CredentialRequestRunnable
import decoders.DecodeSession
import descriptors.EnumKind
import descriptors.SerialDescriptor
import drawing.DrawNode
import drawing.ShapeBackgroundNode
import fragmentnav.FragmentNavigator
import geometry.Offset
import handlers.EventDispatcher
import http2.ErrorCode
import http2.Http2Connection
import http2.Http2Stream
import http2.ReaderRunnable
import http2.Settings
import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import json.Json
import json.JsonNames
import jsonsupport.JsonNamesValidation
import app.dispatch.TransactionBuilder
import kotlin.jvm.internal.ClassReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.compose.CloseableScope
import app.compose.ResourceHost
import lazylayout.NearestRangeState
import lazylayout.Packing
import locals.CompositionLocals
import locals.DimensionValue
import navstate.BackStackEntry
import navstate.NavigatorState
import nodes.DrawScope
import nodes.NodeLocals
import pager.PagerContent
import pager.PagerItemProvider
import app.functions2.PagerState
import platform.ContextHolder
import progress.ProgressUpdater
import runnables.IndexedRunnable
import runtime.CompositionHandle
import runtime.CompositionImpl
import runtime.DerivedValue
import runtime.RememberHolder
import runtime.SlotTableMath
import runtime.StateValue
import saveable.MapWrapper
import saveable.SaveableRegistry
import scatter.MutableScatterSetImpl
import serialization.SerializationException
import slotsearch.SlotLocation
import slotsearch.SlotObjectLookup
import compose.runtime.SlotTableUtils
import app.credentials.FailureCallback
import tasks.PendingRequest
import textfield.TextFieldSelectionManager
import textinput.SelectionHandle
import transitions.Callback
import transitions.TransitionOwner
import unit.IntSize
import unit.PackedSize
import util.LoyaltyPresenterFactory

// BoundAction.kt, first-commit lines 139-147:
    /**
     * Builds kind 1, which needs only the state and the fragment.
     */
    constructor(entry: BackStackEntry, state: NavigatorState, navigator: FragmentNavigator, fragment: Fragment) {
        this.kind = 1
        this.first = state
        this.second = fragment
    }


// BoundAction.kt, first-commit lines 160-184:
            0 -> {
                val first = first as ComponentFactory
                val second = second as ClassReference
                return ListFactories.listOf(Pair(first, second))
            }

            1 -> {
                val first = first as NavigatorState
                val second = second as Fragment
                // Every transition still in progress is completed once the fragment's view model
                // is cleared, so none stays pending.
                for (entry in first.transitionsInProgress.source.value as Iterable<BackStackEntry>) {
                    if (FragmentNavigator.isLoggingEnabled()) Log.v("FragmentNavigator", "Marking transition complete for entry $entry due to fragment $second viewmodel being cleared")
                    first.markTransitionComplete(entry)
                }
                return Unit
            }

            2 -> {
                val first = first as ProgressUpdater
                val second = second as Float
                first.update(second)
                return Unit
            }


// BoundAction.kt, first-commit lines 191-256:
            }

            4 -> {
                val first = first as TextFieldSelectionManager
                // The packed size has width in the high 32 bits; a value of 0 means the size is
                // not known yet.
                val magnifierSize = ((second as StateValue<*>).value as IntSize).packedValue
                val dragPosition = first.currentDragPosition()
                // Packed offset with both coordinates set to NaN.
                var position = 9205357640488583168L
                // Any missing piece along the way leaves the position unspecified.
                if (dragPosition != null) {
                    val localDragPosition = dragPosition.packedValue
                    val transformedText = first.transformedText()
                    if (transformedText != null && transformedText.text.length != 0) {
                        val handle = first.draggingHandle.value as SelectionHandle?
                        if (handle != null) {
                            val currentLogicalOffset = when (handle) {
                                // The selection packs start in the high 32 bits and end in the low
                                // 32 bits. The cursor uses the start.
                                SelectionHandle.CURSOR, SelectionHandle.SELECTION_START -> first.value().selection shr 32
                                SelectionHandle.SELECTION_END -> first.value().selection and 0xffffffffL
                            }.toInt()
                            val state = first.state
                            if (state != null) {
                                val result = state.layoutResult()
                                if (result != null) {
                                    val currentState = first.state
                                    if (currentState != null) {
                                        val text = currentState.textDelegate.text
                                        if (text != null) {
                                            // The raw offset is mapped into the transformed text, then clamped.
                                            val transformedOffset = first.offsetMapping.originalToTransformed(currentLogicalOffset)
                                            // Keeps the offset valid for line lookup, for example
                                            // 15 in a 10-character text becomes 10.
                                            val offsetInText = transformedOffset.coerceIn(0, text.text.length)
                                            val dragX = Float.fromBits((result.translateDecorationToInnerCoordinates(localDragPosition) shr 32).toInt())
                                            val layout = result.value
                                            val multiParagraph = layout.multiParagraph
                                            val lineNumber = multiParagraph.getLineForOffset(offsetInText)
                                            val lineStart = layout.getLineLeft(lineNumber)
                                            val lineEnd = layout.getLineRight(lineNumber)
                                            // Clamps x to the line's horizontal extent, whichever
                                            // side it starts on.
                                            val horizontalPosition = dragX.coerceIn(min(lineStart, lineEnd), max(lineStart, lineEnd))
                                            // Past half the magnifier width from the line, the
                                            // position stays unspecified. For a width of 100, a
                                            // line at 0..200 and a drag at 260, x clamps to 200
                                            // and the gap of 60 exceeds 50.
                                            if (magnifierSize == 0L || !(abs(dragX - horizontalPosition) > (magnifierSize shr 32).toInt() / 2)) {
                                                val lineTop = multiParagraph.getLineTop(lineNumber)
                                                // Centers the magnifier vertically on the line.
                                                val verticalCenter = (multiParagraph.getLineBottom(lineNumber) - lineTop) / 2 + lineTop
                                                // Packs x into the high 32 bits and y into the low
                                                // 32 bits as raw float bits.
                                                position = (horizontalPosition.toRawBits().toLong() shl 32) or
                                                    (verticalCenter.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return Offset(position)

// BoundAction.kt, first-commit lines 279-563:
            8 -> {
                val first = first as Executor
                val second = second as FailureCallback
                first.execute(IndexedRunnable(second, 7))
                return Unit
            }

            9 -> {
                val first = first as ShapeBackgroundNode
                val second = second as DrawScope
                // The outline is rebuilt from the current size and layout direction on every call.
                first.outline = first.shape.createOutline(second.canvasScope.size(), second.layoutDirection, second)
                return Unit
            }

            10 -> {
                val first = first as Ref.ObjectRef<Any?>
                val second = second as DrawNode

                // The ref carries the local's value out to the caller.
                first.element = NodeLocals.currentValueOf(second, CompositionLocals.trackedLocal)

                return Unit
            }

            11 -> {
                val first = first as CredentialRequest
                val second = second as PendingRequest
                first.executor().execute(CredentialRequestRunnable(0, first, second))
                return Unit
            }

            12 -> {
                val first = first as DecodeSession
                val second = second as Ref.BooleanRef
                // The boolean ref is passed through so the decode can report back to the caller.
                return DecodeSession.runDecode(first, second)
            }

            13 -> {
                val first = first as SerialDescriptor
                val second = second as Json
                // Maps each alternative name to the index of the element that declared it.
                val savedJoinedNames = LinkedHashMap<String, Int>()
                JsonNamesValidation.validate(first, second)
                val elementsCount = first.elementsCount()
                for (j in 0 until elementsCount) {
                    val elementName = first.elementAnnotations(j).filterIsInstance<JsonNames>().singleOrNull()
                    if (elementName != null) {
                        for (name in elementName.names) {
                            val kind = if (first.kind() == EnumKind.INSTANCE) "enum value" else "property"

                            if (savedJoinedNames.containsKey(name)) {
                                // Two elements may not share a name. If element 0 lists "a" and
                                // "b" and element 1 lists "b", this throws at "b".
                                throw SerializationException(
                                    "The suggested name '$name' for $kind ${
                                        first.elementName(j)
                                    } is already one of the names for $kind ${
                                        first.elementName(savedJoinedNames.getValue(name))
                                    } in $first"
                                )
                            }
                            savedJoinedNames[name] = j
                        }
                    }
                }
                // With no alternative names, the shared empty map is returned instead of the new
                // one.
                return if (savedJoinedNames.isEmpty()) EmptyMapSingleton.INSTANCE else savedJoinedNames
            }

            14 -> {
                val first = first as MutableScatterSetImpl
                val second = second as CompositionHandle
                val elements = first.elements

                val metadata = first.metadata
                // Metadata holds one word per 8 slots and the last word is not scanned, so a size
                // below 2 means nothing to visit.
                val lastIndex = metadata.size - 2

                // Visits every occupied slot of the set.
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var bits = metadata[i]
                        if (((bits.inv() shl 7) and bits and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 for every word before the last scanned one and 7 for that
                            // one. At i == lastIndex, (0).inv() is -1, whose top bit is 1.
                            val slotCount = 8 - (i - lastIndex).inv().ushr(31)
                            for (slotOffset in 0 until slotCount) {
                                // A low byte under 128 marks an occupied slot; each shift moves on
                                // to the next slot's byte.
                                if ((bits and 255L) < 128L) {
                                    val element = elements[(i shl 3) + slotOffset]
                                    (second as CompositionImpl).observe(element)
                                }
                                bits = bits shr 8
                            }
                            // Only the final word has a count other than 8, so the scan ends
                            // there.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (i == lastIndex) {
                            break
                        }
                        i++
                    }
                }

                return Unit
            }

            15 -> {
                val first = first as SaveableRegistry
                val second = second as MapWrapper
                return Packing(first, EmptyMapSingleton.INSTANCE, second)
            }

            16 -> {
                val first = first as DerivedValue<*>
                val second = second as PagerState
                val interactionStore = first.value as PagerContent
                val range = (second.scrollPosition.nearestRangeState as NearestRangeState).value as IntRange
                val compositions = TransactionBuilder(range, interactionStore)

                return PagerItemProvider(second, interactionStore, compositions)
            }

            17 -> {
                val first = first as Http2Connection
                val second = second as Http2Stream
                // A failing listener closes only this stream, not the connection.
                try {
                    first.listener.onStream(second)
                } catch (e: IOException) {
                    ContextHolder.INSTANCE.log(4, "Http2Connection.Listener failure for " + first.connectionName, e)
                    try {
                        second.close(ErrorCode.PROTOCOL_ERROR, e)
                    } catch (_: IOException) {
                    }
                }
                return Unit
            }

            18 -> {
                val first = first as ReaderRunnable
                val second = second as Settings
                val merged = Ref.ObjectRef<Settings>()
                val socket = first.connection
                var delta: Long
                var streamsToNotify: Array<Http2Stream>? = null
                // Locks the writer and then the connection. Keeping this order avoids deadlock
                // with other code that takes both.
                synchronized(socket.writer) {
                    synchronized(socket) {
                        val previous = socket.peerSettings

                        val settings = Settings()
                        // Values from the new frame override the previous ones; settings absent
                        // from the frame keep their old values.
                        settings.merge(previous)
                        settings.merge(second)
                        merged.element = settings

                        // For example, a previous window of 65535 and a new one of 131070 give
                        // 65535 to add to each open stream's write limit.
                        delta = merged.element.initialWindowSize().toLong() - previous.initialWindowSize()
                        if (delta != 0L && socket.streams.isNotEmpty()) {
                            streamsToNotify = socket.streams.values.toTypedArray()
                        }
                        socket.peerSettings = merged.element
                        // Queued while the lock is held, so onSettings sees the settings already
                        // stored.
                        TaskQueues.execute(socket.taskQueue, socket.connectionName + " onSettings", BoundAction(19, socket, merged))
                    }
                    try {
                        // The acknowledgement is written under the writer lock so it cannot
                        // interleave with other frames. Failing to write it closes the whole
                        // connection.
                        socket.writer.applySettings(merged.element)
                    } catch (e: IOException) {
                        val errorCode = ErrorCode.PROTOCOL_ERROR
                        socket.close(errorCode, errorCode, e)
                    }
                }
                val array = streamsToNotify
                if (array != null) {
                    // Stream limits are changed after the connection lock is released. Each stream
                    // is updated under its own lock.
                    for (stream in array) {
                        synchronized(stream) {
                            stream.writeBytesMaximum += delta
                            // Only a growing window can unblock writers waiting for space, so a
                            // shrink wakes nobody.
                            if (delta > 0L) (stream as Object).notifyAll()
                        }
                    }
                }
                return Unit
            }

            19 -> {
                val first = first as Http2Connection
                val second = second as Ref.ObjectRef<*>
                first.listener.onSettings(first, second.element as Settings)
                return Unit
            }

            20 -> {
                val first = first as TransitionOwner
                val second = second as List<*>
                return Callback.createFrom(first.transition, second)
            }

            21 -> {
                val first = first as SlotObjectLookup
                val second = second
                val composer = first.composer
                val slotTable = composer.slotTable
                val result: Any
                // With tracking off, no search is made and the result is empty.
                if (!composer.trackingEnabled) {
                    result = emptyList<Any?>()
                } else {
                    // Finds the group or slot that holds the value.
                    var location: SlotLocation? = null
                    val reader = slotTable.openReader()
                    try {
                        var group = 0
                        // Linear scan over all groups. The first match wins, and a group's node is
                        // checked before its slots.
                        search@ while (group < slotTable.groupsSize) {
                            if (reader.isNode(group)) {
                                val node = reader.node(group)
                                // Also matches a value held inside a RememberHolder.
                                if (node === second || (node as? RememberHolder)?.wrapped === second) {
                                    location = SlotLocation(group, null)
                                    break@search
                                }
                            }
                            val groups = reader.groups
                            val slotStart = SlotTableMath.dataAnchor(group, groups)
                            val next = group + 1
                            // A group's slots end where the next group's slots begin. The last
                            // group's slots end at the table's slot count.
                            val slotCount = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - slotStart
                            for (slot in 0 until slotCount) {
                                val value = reader.groupGet(group, slot)
                                if (value === second || (value as? RememberHolder)?.wrapped === second) {
                                    location = SlotLocation(group, slot)
                                    break@search
                                }
                            }
                            group++
                        }
                    } finally {
                        // The reader is always closed, even when the scan throws.
                        reader.close()
                    }
                    if (location != null) {
                        val group = location.group
                        val slot = location.slot
                        val path: Collection<Any?> = if (!composer.trackingEnabled) {
                            emptyList()
                        } else {
                            val pathReader = slotTable.openReader()
                            try {
                                SlotTableUtils.collectPath(pathReader, group, slot)
                            } finally {
                                pathReader.close()
                            }
                        }
                        // The path to the match is followed by the composer's trailing entries.
                        result = CollectionOps.plus(path, composer.trailingEntries())
                    } else {
                        result = emptyList<Any?>()
                    }
                }
                return result
            }


// BoundAction.kt, first-commit lines 576-584:

            24 -> {
                return PackedSize(
                    LoyaltyPresenterFactory.toPackedValue(
                        (first as ResourceHost).getDurationMs(
                            (second as Function0<Any?>)() as DimensionValue
                        )
                    )
                )

// BoundAction.kt, first-commit lines 586-599:

            25 -> {
                val first = first as EventDispatcher
                val second = second as CloseableScope
                first.handler(second)
                return Unit
            }

            else -> {
                // Every kind not listed above comes here and must supply a Context and a
                // TextClassification.
                val first = first as Context
                val second = second as TextClassification
                PlatformCompat.startClassificationAction(first, second)

// BoundAction.kt, first-commit lines 603-604:
    }
}
