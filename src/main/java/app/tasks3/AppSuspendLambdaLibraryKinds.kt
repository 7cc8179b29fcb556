// Library-internal kinds of the merged suspend lambda AppSuspendLambda, moved out of its file (h1/c_2.kt in the first commit) verbatim, in their original
// order: Compose's interaction sources, pointer input, scroll and snapshot-flow collectors (0-2, 4-7, 17, 20, 22, 27,
// 28 and the else kind, on obfuscated j1, l1, q3, v50, w50 names), the ads measurement manager's trigger
// registration (3), coil's network fetcher (18) and DataStore's migrations, update block and write actor (23-26, on
// t6 names), with the private functions and the constructor (variant 24) that only they use. The served libraries
// run their own; the only files that build these kinds (TaskLambdaLibraryKinds 17 and 26,
// PreferencesDataStoreDelegate 23, measurement.MeasurementManager 3 and contextmenu.PointerInputHandler 20, the
// latter two as app.tasks3.AppSuspendLambda) stay out too. Kept out of the build (excluded-sources.txt).
package app.tasks3

// c_2.kt, first-commit line 7:
import android.net.Uri
// c_2.kt, first-commit lines 38-42:
import app.coroutine2.d2_2
import app.coroutine2.e2_2
import app.coroutine2.v1_2
import app.compose2.a3_2
import app.compose2.x1_2
// c_2.kt, first-commit line 44:
import media.MediaImportHandler
// c_2.kt, first-commit lines 47-48:
import s50.m1_2
import scrolling.scrollToTarget
// c_2.kt, first-commit line 50:
import sections.ScrollTarget
// c_2.kt, first-commit line 53:
import java.util.concurrent.atomic.AtomicInteger
// c_2.kt, first-commit lines 105-113:
    constructor(function: Function2<*, *, *>, state: t6.c_2, completion: Continuation<Any?>?) : super(2, completion) {
        // Variant 24 keeps the passed function in slot and the state in captured; runBlock reads
        // both back on its first step. The super call declares the lambda as taking two parameters
        // and chains it to the given completion.
        variant = 24
        slot = function as SuspendLambda
        captured = state
    }
// c_2.kt, first-commit lines 157-303:
    private fun persistList(result: Result<Any?>): Any? {
        // A two-state resume machine. Label 0 is the first entry. Label 1 is the resume after the
        // awaited call suspended. Any other label reaches the "resume before invoke" error.
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as t6.l0_2
                val items = captured as List<*>
                // The label is set before the call, not after it. If the call suspends, the next
                // resume then lands in the branch that only rethrows a failure carried in result.
                label = 1
                // If the call finishes without suspending, control falls through to return Unit in
                // the same run. The label stays 1, but no resume follows.
                if (t6.f_2.a(items, scope, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Unlike its neighbours, this returns the block's own value instead of Unit, so whatever the
     * block produces passes straight back to the caller.
     */
    private fun runBlock(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val block = slot as SuspendLambda
                // The block's single argument is field b of the captured state. The constructor
                // for variant 24 stores that state in captured.
                val argument = (captured as t6.c_2).b
                label = 1
                // The block gets this object as its continuation. If it suspends, its eventual
                // value comes back as result under label 1 and is returned unchanged.
                val value = (block as Function2<Any?, Any?, Any?>).invoke(argument, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return value
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    private fun processItem(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val item = slot as t6.n0
                val target = captured as t6.a0_2
                label = 1
                if (t6.a0_2.c(target, item, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Handles messages in a loop until a shared counter reaches zero. On entry the counter must be
     * positive, or the check fails before any message is read. Label 1 resumes after the receive
     * suspended, with the message in result. Label 2 resumes after the handler suspended.
     */
    private fun runJobs(result: Result<Any?>): Any? {
        val actor = captured as t6.z0_2
        when (label) {
            0 -> {
                result.getOrThrow()
                if ((actor.d.a as AtomicInteger).get() <= 0) {
                    throw IllegalStateException("Check failed.")
                }
            }
            1 -> {
                val consume = slot as c_2
                val message = result.getOrThrow()
                slot = null
                label = 2
                if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                // Each handled message decrements the counter once. For example, with the counter
                // at 3 and nothing else changing it, the loop ends after the third message, when
                // decrementAndGet returns 0.
                if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                    return Unit
                }
            }
            2 -> {
                result.getOrThrow()
                if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                    return Unit
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // After label 0, or after a resume that left the counter above zero, the loop receives and
        // handles the next message. This repeats until the counter reaches zero or a step
        // suspends.
        while (true) {
            // This call runs at the top of every pass, before each receive.
            s50.h0_2.e(actor.a.w())
            val consume = actor.b
            val messages = actor.c
            // Locals do not survive a suspension. The handler is parked in slot so that the label
            // 1 branch can take it back when the receive resumes.
            slot = consume
            label = 1
            val message = messages.b(this)
            if (message === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            // Slot is cleared before the handler runs, so the field no longer holds it while the
            // handler may suspend.
            slot = null
            label = 2
            if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                return Unit
            }
        }
    }

    /**
     * The same two-state machine, with no value returned. The handler wraps the captured target
     * with argument 2, and both it and the scope from slot go into the awaited call.
     */
    private fun runPipeline(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as q3.z_2
                val target = captured as f2.j1_2
                val handler = f2.z0_2(target, 2)
                label = 1
                if (d2_2.c(scope, handler, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * The same two-state machine. It calls b on the captured object, with the value in slot as its
     * first argument.
     */
    private fun collectFlow(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as u50.q_2
                val flow = captured as w50.e_2
                label = 1
                if (flow.b(scope, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
// c_2.kt, first-commit line 315:
            24 -> AppSuspendLambda(slot as Function2<*, *, *>, captured as t6.c_2, continuation)
// c_2.kt, first-commit lines 332-551:
            0 -> {
                // Kinds 0 and 1 share one shape. They call a on the object in slot, and differ
                // only in the type that captured is cast to before it is passed.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = slot as l1.i_2
                        val interaction = captured as l1.f_2
                        label = 1
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = slot as l1.i_2
                        val interaction = captured as l1.g_2
                        label = 1
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Passes field a of the object in slot, together with a collector built from captured
             * and the argument 3.
             */
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val interactions = (slot as l1.i_2).a
                        val collector = ak.e1_2(captured as v2.s_2, 3)
                        label = 1
                        if (v50.p0_2.h(interactions, collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Runs process on the captured Uri through startCall, using the processor held by the
             * MediaImportHandler in slot. A suspension marker from startCall suspends this lambda
             * at label 1.
             */
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val processor = (slot as MediaImportHandler).processor
                        val uri = captured as Uri
                        label = 1
                        if (startCall { processor.process(uri) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Returns the received event rather than Unit. A job is made from the scope in slot,
             * and job.h(null) is called on every way out: a failure during the receive, a failure
             * delivered on resume, a failed cast, or the normal return.
             */
            4 -> {
                val job: m1_2
                var received: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        job = s50.h0_2.l(slot as s50.c0_2, null, null, b30.g_2(2, null), 3)
                        try {
                            val channel = captured as u50.g_2
                            // The job replaces the scope in slot, so the label 1 branch can get
                            // the same job back after the receive resumes.
                            slot = job
                            label = 1
                            received = channel.b(this)
                            if (received === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            job.h(null)
                            throw e
                        }
                    }
                    1 -> {
                        job = slot as m1_2
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            job.h(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A cast failure goes through the same h(null) call before rethrowing, so no exit
                // skips it.
                val event = try {
                    received as j1.q0_2
                } catch (e: Throwable) {
                    job.h(null)
                    throw e
                }
                job.h(null)
                return event
            }
            /**
             * Receives events from owner.e and handles each one, as long as the check on the scope
             * holds. Label 1 resumes after a receive, with the event in result. Label 2 resumes
             * after handling. Every exit, whether normal or by a throw, sets owner.g to null.
             */
            5 -> {
                val owner = captured as j1.w0_2
                val scope: s50.c0_2
                var received: Any? = null
                var resumedFromReceive = false
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = slot as s50.c0_2
                    }
                    1 -> {
                        scope = slot as s50.c0_2
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            owner.g = null
                            throw e
                        }
                        resumedFromReceive = true
                    }
                    2 -> {
                        scope = slot as s50.c0_2
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            owner.g = null
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    while (true) {
                        // Example: a resume at label 1 sets the flag, so the first pass skips
                        // receiving and handles the event from result. The flag is then cleared,
                        // and the next pass checks the scope and receives again. A resume at label
                        // 2 starts directly with that check.
                        if (!resumedFromReceive) {
                            // The loop ends only when this check on scope.w() fails. Control then
                            // leaves the try, clears owner.g and returns Unit.
                            if (!s50.h0_2.j(scope.w())) {
                                break
                            }
                            val events = owner.e
                            slot = scope
                            label = 1
                            received = events.b(this)
                            if (received === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        resumedFromReceive = false
                        val event = received as j1.q0_2
                        // The two values from owner.d, picked by j1.p0_2.a and j1.p0_2.b, are read
                        // anew for each event. They are passed with owner.a into the handling
                        // call.
                        val first = owner.d.b0(j1.p0_2.a)
                        val second = owner.d.b0(j1.p0_2.b)
                        val state = owner.a
                        slot = scope
                        label = 2
                        if (j1.w0_2.a(owner, state, event, first, second, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    owner.g = null
                    throw e
                }
                owner.g = null
                return Unit
            }
            /**
             * The same two-state machine. It calls f on the state in slot, with priority UserInput
             * and the captured block.
             */
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = slot as v1_2
                        val priority = o0_2.UserInput
                        val block = captured as Function2<*, *, *>
                        label = 1
                        if (state.f(priority, block, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Three states that run two calls in a fixed order. t on the job in slot must finish,
             * at label 0 or on resume at label 1, before e on the captured object starts. Label 2
             * is the resume after e, and it only returns Unit.
             */
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = slot as m1_2
                        label = 1
                        if (job.t(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val next = captured as j1.a1_2
                label = 2
                if (next.e(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
// c_2.kt, first-commit lines 968-1007:
            17 -> {
                // The same two-state machine. It collects the flow in slot into a collector built
                // from captured and the argument 1.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = slot as v50.i_2
                        val collector = a3_2(captured as x1_2, 1)
                        label = 1
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Returns a built value instead of Unit. The response comes from slot and the fetcher
             * from captured; both are read again on every resume.
             */
            18 -> {
                val fetcher = captured as nb.q_2
                val response = slot as nb.t_2
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // A null field e fails with "body == null" before anything suspends, so
                        // the label stays 0.
                        val body = response.e ?: throw IllegalStateException("body == null")
                        slot = response
                        label = 1
                        value = nb.q_2.b(fetcher, body, this)
                        if (value === COROUTINE_SUSPENDED) {
                            // The marker itself is returned, and label 1 later receives the
                            // awaited value through result.
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val source = value as eb.q_2
                // The mime type comes from the fetcher's field a and the value read from the
                // response's field d. It is paired with the source and NETWORK in the returned
                // value.
                val mimeType = nb.q_2.f(fetcher.a, response.d.a())
                return gb.k(source, mimeType, eb.g_2.NETWORK)
            }
// c_2.kt, first-commit lines 1030-1045:
            20 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = slot as q3.z_2
                        // The handler wraps the captured object, with null and 2, and goes with
                        // the scope from slot into the awaited call.
                        val handler = c2.a_2(captured as r1.b_2, null, 2)
                        label = 1
                        if (e2_2.b(scope, handler, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
// c_2.kt, first-commit lines 1047-1084:
            22 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = slot as s1.f_2
                        val target = captured as ScrollTarget
                        label = 1
                        // scrollToTarget runs with the state from slot and the ScrollTarget from
                        // captured, through startCall in the same way as kind 3.
                        if (startCall { scrollToTarget(state, target) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            /**
             * Kinds 23 to 28 hand over to the private functions above. Each of those reads and
             * sets the same label, slot and captured fields as the inline branches.
             */
            23 -> return persistList(result)
            24 -> return runBlock(result)
            25 -> return processItem(result)
            26 -> return runJobs(result)
            27 -> return runPipeline(result)
            28 -> return collectFlow(result)
            else -> {
                // Every kind not matched above lands here. It calls f on the flow in captured with
                // the collector from slot, using the same two-state machine.
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = slot as v50.j
                        val flow = captured as w50.f_2
                        label = 1
                        if (flow.f(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
