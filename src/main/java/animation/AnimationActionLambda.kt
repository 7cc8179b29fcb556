/*
 * Implements one single-argument function whose behaviour depends on kind. Each kind reads up to
 * four captured values by position and casts the argument to the type that kind expects. The kinds
 * cover an animation frame step, a per-frame update of a repeating transition, route-entry
 * handling, toolbar setup, fling scrolling, launching a sign-in activity, a capped
 * preference-backed entry store, installing a gesture handler and starting a text input session.
 * The two secondary constructors reorder their parameters into the slots, so invoke relies on slot
 * order, not parameter order. Kind 6 returns null, kind 7 and the default branch return
 * disposables, and the others return Unit.
 */
package animation

import android.content.Intent
import android.os.Bundle
import android.os.CancellationSignal
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import app.credentials.FailureCallback
import common.IdentityCredentialResponse
import coroutines.TaskScope
import credentialintents.IntentHelper
import credentials.CancellationCheck
import credentials.CredentialRunnable
import databinding.ToolbarBinding
import editcommands.EditCommandAction
import app.compose.DisposableAction
import fling.FlingStopCheck
import gesture.GestureConfig
import gesture.GestureNode
import gesture.GestureState
import handlers.GestureHandler
import heartbeat.CounterStore
import host.ScreenHost
import listeners.ListenerAction
import navgraph.RouteEntry
import navgraph.RouteNode
import navigation.EntryHandler
import app.ordering.ui.OrderBasketUiState
import platform.ViewConfig
import preferences.PreferenceKey
import preferences.Preferences
import prefhelpers.KeyFactory
import prefhelpers.PreferenceDefaults
import runtime.Observable
import app.compose2.ObservableHolder
import scrolling.ScrollMath
import scrolling.ScrollScope
import app.coroutine2.Scroller
import signin.CredentialContext
import textfield.TextFieldDisposable
import textfield.TextFieldState
import textinput.ImeConfig
import textinput.InputService
import textinput.InputSession
import textinput.TextValue
import toolbar.ToolbarOption
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * Function object whose behaviour is chosen by [kind]; each kind uses up to four captured values.
 */
class AnimationActionLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Stores onAction in the third slot and host in the fourth, matching the casts in kind 3.
     */
    constructor(
        basketState: OrderBasketUiState,
        toolbarOption: ToolbarOption,
        host: ScreenHost,
        onAction: Function1<*, *>,
    ) : this(basketState, toolbarOption, onAction, host, 3)

    /**
     * Moves handled to the fourth slot, after handler, node and args, which is how kind 2 reads
     * them.
     */
    constructor(
        handled: Ref.BooleanRef,
        handler: EntryHandler,
        node: RouteNode,
        args: Bundle?,
    ) : this(handler, node, args, handled, 2)

    /**
     * Each branch casts its slots without checks, so a slot holding the wrong type throws
     * ClassCastException when invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 copies the animation's state into state.animationState and then asks
                // KeyframeRunnerState.resolve for a value; a value that differs ends the run
                // early.
                val state = first as KeyframeRunnerState
                val animationState = second as NotificationItemBinding
                val onEnd = third as Function1<Any?, Any?>?
                val ended = fourth as Ref.BooleanRef
                val animation = arg as Animation
                AnimationFrames.applyState(animation, state.animationState)
                val valueHolder = animation.valueHolder
                val newValue = KeyframeRunnerState.resolve(state, valueHolder.value)
                // When the value changed, both value states receive it, onEnd runs, the animation
                // is cancelled and ended is set so the caller can see the run stopped; otherwise
                // only onEnd runs.
                if (newValue != valueHolder.value) {
                    state.animationState.valueState.value = newValue
                    animationState.valueState.value = newValue
                    onEnd?.invoke(state)
                    animation.cancel()
                    ended.element = true
                } else {
                    onEnd?.invoke(state)
                }
                return Unit
            }
            1 -> {
                // Kind 1 is a per-frame step that receives the frame time as its argument; the
                // play time comes from the holder's inner observable when there is one, and from
                // the frame time otherwise.
                val frameTimeState: Observable = first as ObservableHolder
                val transition = second as RepeatingTransition
                val scaleRef = third as Ref.FloatRef
                val scope = fourth as TaskScope
                val frameTime = arg as Long
                val frameState = frameTimeState.value as Observable?
                val playTime = if (frameState != null) (frameState.value as Number).toLong() else frameTime
                val startTime = transition.startTimeNanos
                val animations = transition.animations
                // Long.MIN_VALUE marks a start time not yet taken. Either that or a changed
                // duration scale restarts the clock at this frame and flags every animation to
                // rebase its offset.
                if (startTime == Long.MIN_VALUE || scaleRef.element != AnimationFrames.durationScale(scope.context())) {
                    transition.startTimeNanos = frameTime
                    val items = animations.items
                    val count = animations.count
                    for (index in 0 until count) {
                        (items[index] as RepeatingAnimationState).restartOnNextFrame = true
                    }
                    scaleRef.element = AnimationFrames.durationScale(scope.context())
                }
                val scale = scaleRef.element
                // A zero scale takes this branch, so the time math below never divides by zero.
                if (scale == 0.0f) {
                    // Without scaling, every animation jumps to its target value.
                    val items = animations.items
                    val count = animations.count
                    for (index in 0 until count) {
                        val animationState = items[index] as RepeatingAnimationState
                        val target = animationState.animation.targetValue
                        animationState.valueState.value = target
                        // The flag stays set, so each animation rebases its offset once a nonzero
                        // scale returns.
                        animationState.restartOnNextFrame = true
                    }
                } else {
                    // Elapsed time is divided by the scale and truncated; for example, play time
                    // 3000, start 1000 and scale 2.0 give 1000.
                    val scaledPlayTime = ((playTime - transition.startTimeNanos) / scale).toLong()
                    val items = animations.items
                    val count = animations.count
                    var allFinished = true
                    for (index in 0 until count) {
                        val animationState = items[index] as RepeatingAnimationState
                        if (!animationState.finished) {
                            animationState.transition.refreshState.value = false
                            // A flagged animation takes the current scaled time as its offset, so
                            // its local time starts at zero on this frame.
                            if (animationState.restartOnNextFrame) {
                                animationState.restartOnNextFrame = false
                                animationState.playTimeOffset = scaledPlayTime
                            }
                            val localTime = scaledPlayTime - animationState.playTimeOffset
                            val value = animationState.animation.valueAt(localTime)
                            animationState.valueState.value = value
                            animationState.finished = animationState.animation.isFinishedAt(localTime)
                        }
                        // Checked again after the update, so an animation that finishes on this
                        // frame already counts as finished.
                        if (!animationState.finished) {
                            allFinished = false
                        }
                    }
                    // runningState turns false only when every animation has finished.
                    transition.runningState.value = !allFinished
                }
                return Unit
            }
            2 -> {
                // Kind 2 sets handled before calling the handler, so the flag is already true even
                // if handle throws.
                val handled = fourth as Ref.BooleanRef
                val handler = first as EntryHandler
                val node = second as RouteNode
                val args = third as Bundle?
                val entry = arg as RouteEntry
                handled.element = true
                handler.handle(node, args, entry, emptyList<Any?>())
                return Unit
            }
            3 -> {
                // Kind 3 attaches a listener built from host and onAction. It sets the title and
                // option only when basket data is loaded; when the data is null, this call leaves
                // the toolbar unconfigured.
                val basketState = first as OrderBasketUiState
                val toolbarOption = second as ToolbarOption
                val host = fourth as ScreenHost
                val onAction = third as Function1<*, *>
                val binding = arg as ToolbarBinding
                binding.toolbar.setListener(ListenerAction(7, host, onAction, false))
                val basketData = basketState.basketData
                if (basketData != null) {
                    binding.toolbar.configure(basketData.pageTitle, null, toolbarOption)
                }
                return Unit
            }
            4 -> {
                // Kind 4 steps a fling. accumulated holds the distance already applied, so delta
                // is only the new part of the animated value.
                val accumulated = first as Ref.FloatRef
                val scroller = second as Scroller
                val scrollScope = third as ScrollScope
                val stopCheck = fourth as FlingStopCheck
                val animation = arg as Animation
                val delta = (animation.valueHolder.value as Number).toFloat() - accumulated.element
                // Negligible deltas skip scrolling but still reach the stop check. Example:
                // accumulated 10 and value 25 give delta 15; consuming all 15 moves accumulated to
                // 25, while consuming only 5 leaves 10 unconsumed and cancels.
                if (!ScrollMath.isNegligible(delta)) {
                    // Stop when the scroller could not consume the whole step.
                    if (!ScrollMath.isNegligible(delta - scroller.consume(scrollScope, delta))) {
                        // The early return comes before accumulated is updated, so the unconsumed
                        // step is never recorded.
                        animation.cancel()
                        return Unit
                    }
                    accumulated.element += delta
                }
                // stopCheck sees the running total and can end the fling even when the scroller
                // kept up.
                if (stopCheck.invoke(accumulated.element) as Boolean) {
                    animation.cancel()
                }
                return Unit
            }
            5 -> {
                // Kind 5 opens the sign-in flow unless the signal is already cancelled, in which
                // case it does nothing.
                val cancellationSignal = first as CancellationSignal
                val credentialContext = second as CredentialContext
                val context = credentialContext.context
                val executor = third as Executor
                val callback = fourth as FailureCallback
                val response = arg as IdentityCredentialResponse
                return if (CancellationCheck.isCancelled(cancellationSignal)) {
                    Unit
                } else {
                    // The HiddenActivity intent carries the receiver, tagged BEGIN_SIGN_IN, and
                    // the response's pending intent under EXTRA_FLOW_PENDING_INTENT.
                    val intent = Intent(context, HiddenActivity::class.java)
                    IntentHelper.attachReceiver(credentialContext.receiver, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", response.pendingIntent)
                    // A launch failure is reported through the executor only if the request was
                    // not cancelled in the meantime; the exception itself is not passed on.
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!CancellationCheck.isCancelled(cancellationSignal)) {
                            executor.execute(CredentialRunnable(callback, 8))
                        }
                    }
                    Unit
                }
            }
            6 -> {
                // Kind 6 records entryName in the preference set under setKey and keeps a running
                // counter, while lastEntryKey remembers the most recent name.
                val store = first as CounterStore
                val entryName = second as String
                val expectedName = third as String
                val setKey = fourth as PreferenceKey
                val preferences = arg as Preferences
                // Repeating the last name adds no count. It only moves the entry under setKey when
                // store.findKey finds it under a key whose name is not expectedName.
                if ((PreferenceDefaults.getOrDefault(preferences, CounterStore.lastEntryKey, "") as String) == entryName) {
                    val existingKey = store.findKey(preferences, entryName)
                    if (existingKey != null && existingKey.name != expectedName) {
                        synchronized(store) {
                            store.removeEntry(preferences, entryName)
                            // The stored set is copied into a new HashSet before the add, and the
                            // copy is written back.
                            val entries = HashSet(PreferenceDefaults.getOrDefault(preferences, setKey, HashSet<Any?>()) as Collection<*>)
                            entries.add(entryName)
                            preferences.putSet(setKey, entries)
                        }
                    }
                } else {
                    val counterKey = CounterStore.counterKey
                    var count = PreferenceDefaults.getOrDefault(preferences, counterKey, 0L) as Long
                    // Eviction fires only when the next count would be exactly 30. Example: a
                    // stored count of 29 evicts one entry and drops the counter to 28, and the
                    // final write below sets it back to 29.
                    if (count + 1L == 30L) {
                        // Drop the smallest stored entry before adding a new one.
                        synchronized(store) {
                            val storedCount = PreferenceDefaults.getOrDefault(preferences, counterKey, 0L) as Long
                            var oldestKeyName = ""
                            var oldestSet: Set<*> = HashSet<Any?>()
                            var oldestEntry: String? = null
                            // Scans every set-valued preference for the lexicographically smallest
                            // string. On a tie the first one found is kept, because only a
                            // strictly smaller name replaces it.
                            for (entry in preferences.asMap().entries) {
                                val value = entry.value
                                if (value is Set<*>) {
                                    for (candidate in value) {
                                        val name = candidate as String
                                        if (oldestEntry != null && oldestEntry.compareTo(name) <= 0) {
                                            continue
                                        }
                                        oldestKeyName = (entry.key as PreferenceKey).name
                                        oldestEntry = name
                                        oldestSet = value
                                    }
                                }
                            }
                            // The set holding the smallest entry is copied, the entry is removed,
                            // and the copy is written back under a string-set key rebuilt from the
                            // owning key's name.
                            val remaining = HashSet(oldestSet)
                            remaining.remove(oldestEntry)
                            preferences.putSet(KeyFactory.stringSetKey(oldestKeyName), remaining)
                            // Uses the count re-read inside the lock, not the one read before it.
                            count = storedCount - 1L
                            preferences.put(CounterStore.counterKey, count)
                        }
                    }
                    // Counter and last name are written after the set update, so lastEntryKey
                    // matches the name just added.
                    val entries = HashSet(PreferenceDefaults.getOrDefault(preferences, setKey, HashSet<Any?>()) as Collection<*>)
                    entries.add(entryName)
                    preferences.putSet(setKey, entries)
                    preferences.put(CounterStore.counterKey, count + 1L)
                    preferences.put(CounterStore.lastEntryKey, entryName)
                }
                return null
            }
            7 -> {
                // Kind 7 installs a new GestureHandler on the node on each call and returns a
                // DisposableAction tied to that node.
                val node = first as GestureNode
                val state = second as GestureState
                val viewConfig = third as ViewConfig
                val config = fourth as GestureConfig
                node.handler = GestureHandler(state, viewConfig, config)
                return DisposableAction(node, 3)
            }
            else -> {
                // Every other kind starts an input session, but only when the field has focus; the
                // TextFieldDisposable is returned either way.
                val textFieldState = first as TextFieldState
                val inputService = second as InputService
                val textValue = third as TextValue
                val imeConfig = fourth as ImeConfig
                if (textFieldState.hasFocus()) {
                    val editBuffer = textFieldState.editBuffer
                    val onValueChange = textFieldState.onValueChange
                    val onImeAction = textFieldState.onImeAction
                    // The edit action captures this ref before the session exists. The ref is
                    // filled only after startInput and registration, so the action sees the
                    // session only once it is assigned.
                    val sessionRef = Ref.ObjectRef<InputSession>()
                    val editAction = EditCommandAction(editBuffer, onValueChange, sessionRef, 10)
                    val platformInput = inputService.platformInput
                    platformInput.startInput(textValue, imeConfig, editAction, onImeAction)
                    val session = InputSession(inputService, platformInput)
                    // The session becomes the service's current one and is also kept on the field
                    // state.
                    inputService.currentSession.set(session)
                    sessionRef.element = session
                    textFieldState.inputSession = session
                }
                return TextFieldDisposable()
            }
        }
    }
}
