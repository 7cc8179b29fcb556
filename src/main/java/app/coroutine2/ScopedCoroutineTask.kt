package app.coroutine2

import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

class ScopedCoroutineTask private constructor(
    private val kind: Int,
    private val context: CoroutineContext?,
    private val function: Any?,
) {
    /**
     * The context stays null on this path.
     */
    constructor(function: Any?, kind: Int) : this(kind, null, function)

    /**
     * Kind 0 selects the repeating gesture loop, so the function here must be a suspend block with
     * a q3.h0_2 receiver.
     */
    constructor(context: CoroutineContext, function: suspend q3.h0_2.() -> Unit) : this(0, context, function)

    /** Pointer-scope variants: the repeating gesture loop (kind 0) and the press tracker (other kinds). */
    suspend fun q3.h0_2.run() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val block = function as suspend q3.h0_2.() -> Unit
                // Repeats the block while the context is active and waits for every pointer to lift after each round
                while (s50.h0_2.j(context)) {
                    try {
                        block()
                        awaitPointersUp(q3.o_2.Final)
                    } catch (e: CancellationException) {
                        // A cancelled round is absorbed only while the context is still active;
                        // once it is inactive the exception propagates and ends the loop.
                        if (!s50.h0_2.j(context)) throw e
                        awaitPointersUp(q3.o_2.Final)
                    }
                }
            }
            else -> {
                val handler = function as u1.v0_2
                val down = awaitDown()
                handler.c()
                // Keeps waiting while the first pointer is still pressed
                do {
                    val changes = b(q3.o_2.Main).a
                    var pressed = false
                    for (index in 0 until changes.size) {
                        val change = changes[index]
                        // Only the pointer with the first down's id counts, so other fingers still
                        // pressed do not extend the wait.
                        if (q3.u_2.d(change.a, down.a) && change.d) {
                            pressed = true
                            break
                        }
                    }
                } while (pressed)
                // Reached only after that pointer lifts; if awaiting throws, handler.b is never
                // called.
                handler.b()
            }
        }
    }

    /** Sequence variants: values from a source until it returns null (kind 1), stack trace frames (other kinds). */
    suspend fun SequenceScope<Any?>.run() {
        when (kind) {
            1 -> {
                val source = function as a2.j
                while (true) {
                    // A null from the source ends the sequence, so null is never yielded.
                    val next = source.invoke() ?: break
                    yield(next)
                }
            }
            else -> {
                // For "  at Foo.bar(Foo.kt:10)" the key is "\t at Foo.bar(Foo.kt:10)\n" and the
                // value is "Foo.kt:10".
                val matcher = Pattern.compile(" {2}at (.*\\((.*)\\))").matcher((function as to.r_2).a)
                // Any failure while scanning just ends the sequence
                runCatching {
                    while (matcher.find()) {
                        val key = String.format("\t at %s\n", matcher.group(1))
                        val value = matcher.group(2)
                        yield(Pair(key, value))
                    }
                }
            }
        }
    }
}
