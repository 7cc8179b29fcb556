/*
 * Bundles four untyped operations behind one (Any?) -> Any? function type, with the Type enum
 * choosing which one runs. Each companion instance fixes one Type. invoke casts its input to the
 * class that Type expects, so a wrong argument fails with ClassCastException. Filters return
 * Booleans, the consumer returns Unit, and the wrapper returns a new JSONObject.
 */
package app.telsatro

import org.json.JSONObject
import com.instabug.commons.threading.isMainThread

/**
 * Parsing thread related data
 */

class ThreadLambdas(private val type: Type) : (Any?) -> Any? {

    enum class Type {

        // Matches terminated threads
        TERMINATED_FILTER,

        // Matches main thread
        MAIN_FILTER,

        // Empty consumer
        EMPTY_CONSUMER,

        // Wraps parsed threads in Thread boilerplate
        THREAD_WRAPPER
    }

    override fun invoke(input: Any?): Any {
        return when (type) {
            Type.TERMINATED_FILTER -> {
                (input as Thread).let { thread ->
                    thread.state == Thread.State.TERMINATED
                }
            }
            Type.MAIN_FILTER -> {
                (input as Thread).let { thread ->
                    thread.isMainThread
                }
            }
            Type.EMPTY_CONSUMER -> {
                // The cast only checks the argument type; the builder is never changed.
                input as StringBuilder
                Unit
            }
            // For example, {"name":"a"} becomes {"thread":{"name":"a"}}, because put returns the
            // outer object.
            Type.THREAD_WRAPPER -> {
                (input as JSONObject).let { threadJson ->
                    JSONObject().put("thread", threadJson)
                }
            }
        }
    }

    /**
     * invoke reads only the fixed type, so these instances can be reused across calls.
     */
    companion object {
        val terminatedFilter = ThreadLambdas(Type.TERMINATED_FILTER)

        val mainFilter = ThreadLambdas(Type.MAIN_FILTER)

        val emptyConsumer = ThreadLambdas(Type.EMPTY_CONSUMER)

        val threadWrapper = ThreadLambdas(Type.THREAD_WRAPPER)
    }
}
