/*
 * Two suspending helpers. trackPress follows one press from down to up: it starts a gesture-state
 * job first, then launches the start and end blocks with that job through launchAfter. readLines
 * decodes a stream as UTF-8 and emits the lines that pass the filters through the dispatcher.
 */
package app.coroutine2

import app.concurrent.CoroutineLauncher
import app.concurrent.LaunchScope
import app.concurrent.LaunchStart
import app.curve.CurveUtils
import app.gestures.StartCallbackBlock
import anr3.AnrLineFilter
import app.pointer.PointerAwaitScope
import app.pointer.PointerPass
import app.dispatch4.TaskDispatcher
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.sequences.SequenceScope
import kotlin.text.Charsets

suspend fun PointerAwaitScope.trackPress(
    scope: LaunchScope,
    onStart: Function3<Any?, Any?, Any?, Any?>,
    onEnd: (CurveUtils) -> Unit,
    owner: ListFragment,
) {
    // This job is passed to each launchAfter call below.
    val job = CoroutineLauncher.launch(scope, null, LaunchStart.UNDISPATCHED, GestureStateBlock(owner, null, 0), 1)
    val down = awaitDown(3)
    down.consume()
    // The start callback only runs when one other than the no-op default was given
    if (onStart !== noOpStart) {
        launchAfter(scope, job, StartCallbackBlock(onStart, owner, down, null))
    }
    val up = awaitUp(PointerPass.Main)
    // A null up means no up event came on the Main pass. The end block then gets 0, and onEnd is
    // not called.
    if (up == null) {
        launchAfter(scope, job, GestureEndBlock(owner, null, 0))
    } else {
        up.consume()
        launchAfter(scope, job, GestureEndBlock(owner, null, 1))
        // This runs only for a real up, with its position, after the end block is launched.
        onEnd(CurveUtils(up.position))
    }
}

suspend fun SequenceScope<Unit>.readLines(
    stream: InputStream,
    dispatcher: TaskDispatcher,
) {
    // Uses an 8 KiB buffer. use closes the reader, and with it the stream, when the loop ends or
    // throws.
    val reader = BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8 * 1024)
    reader.use {
        // Every kept line is also appended to the dispatcher's buffer
        val lines = reader.lineSequence()
            .dropWhile(AnrLineFilter.noDurationFilter)
            .takeWhile(AnrLineFilter.logSessionFilter)
            .filter(AnrLineFilter.dalvikHeaderFilter)
            .onEach(dispatcher.buffer::appendLine)
        // Lines are read lazily as the loop pulls them. dropWhile skips the leading lines, and
        // takeWhile stops reading at the first line that fails it.
        for (line in lines) {
            with(dispatcher) { emitLine(line) }
        }
    }
}
