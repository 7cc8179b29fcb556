/*
 * A single class whose int tag picks its role and what the untyped target holds: a stack of Long
 * scopes read by peekScope, expectScope and checkStackEmpty; a latch or TaskCompletionSource
 * driven by onComplete; a fragment whose confirm opens a restart feature; or a JSON object set by
 * h and read by f. The tag-only constructor allocates target for tags 15, 17 and 22. Each method
 * casts target without checking, so the tag and target type must match.
 */
package app.core6

import app.config4.DialogResultListener
import app.feed.DiscountListFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.Feature

import app.config4.RouteType

import java.io.IOException
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/** Shared handler whose behaviour is chosen by [tag]; [target] holds the object it works on. */
class TaggedHandler : DialogResultListener, OnCompleteListener<Any?> {
    @JvmField
    val tag: Int

    @JvmField
    var target: Any? = null

    /** The flag only tells this constructor apart from the one taking the tag alone. */
    constructor(tag: Int, flag: Boolean) {
        this.tag = tag
    }

    private fun emptyHook() {}

    private fun emptyCallback() {}

    fun f(): Any? {
        return target as JSONObject?
    }

    override fun onConfirm() {
        when (tag) {
            19 -> {
                // Only tag 19 reacts, and the restart feature opens only while the fragment has a
                // non-null activity.
                val activity = (target as DiscountListFragment).activity as MainActivity?
                if (activity != null) {
                    val feature = Feature("", RouteType.APP_RESTART.routeType)
                    activity.openFeature(feature, null)
                }
            }
        }
    }

    fun h(json: JSONObject?) {
        target = json
    }

    @Throws(IOException::class)
    fun checkStackEmpty() {
        val stack = target as ArrayDeque<*>
        if (!stack.isEmpty()) {
            // The top scope goes into the message to show which level was left open.
            val message = "data item not completed, stackSize: " + stack.size + " scope: " + peekScope()
            throw IOException(message)
        }
    }

    override fun onCancel() {
        // Cancelling needs no handling.
    }

    override fun onComplete(task: Task<Any?>) {
        when (tag) {
            // Tag 14 counts down whether or not the task succeeded; other tags forward only
            // failures and leave the completion untouched on success.
            14 -> (target as CountDownLatch).countDown()
            else -> {
                if (!task.isSuccessful) {
                    val completion = target as TaskCompletionSource<Any?>
                    val exception = task.exception
                    // A failed task with no exception throws NullPointerException here instead of
                    // completing the source.
                    Objects.requireNonNull(exception)
                    completion.setException(exception!!)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun expectScope(scope: Long) {
        // For example, expecting 3 throws when the top is -1 or -2, returns quietly when the top
        // is 5, and passes when the top is 3.
        val current = peekScope()
        if (current != scope) {
            // Only the two marker scopes are reported as a mismatch.
            if (current != -1L) {
                if (current != -2L) {
                    return
                }
            }
            val message = StringBuilder("expected non-string scope or scope ").append(scope).append(" but found ").append(current).toString()
            throw IOException(message)
        }
    }

    fun peekScope(): Long {
        val stack = target as ArrayDeque<*>
        if (stack.isEmpty()) {
            // An empty stack reports 0, so expectScope(0) passes with nothing pushed.
            return 0L
        }
        return stack.peek() as Long
    }

    constructor(target: Any?, tag: Int) {
        this.tag = tag
        this.target = target
    }

    constructor(tag: Int) {
        this.tag = tag
        when (tag) {
            15 -> target = ArrayDeque<Any?>(16)
            17 -> target = LinkedHashSet<Any?>()
            22 -> target = Any()
        }
    }

    constructor(list: ArrayList<*>) {
        tag = 11
        // The view blocks writes through target, but later changes to the list still show through
        // it.
        target = Collections.unmodifiableList(list)
    }

    companion object {
        @JvmField
        var instance: TaggedHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaggedHandler {
            // The lock ensures concurrent first calls build only one instance.
            var current = instance
            if (current == null) {
                current = TaggedHandler(0, false)
                current.target = CaptureState.BUILDING
                instance = current
            }
            return current
        }
    }
}
