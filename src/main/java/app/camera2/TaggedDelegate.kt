/*
 * Holds an integer kind beside an optional wrapped object, both mutable; the constructors differ
 * only in how they seed these two fields.
 */
package app.camera2

import android.view.ViewGroup
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

/** Delegate whose behaviour is selected by [kind]; [delegate] holds the wrapped object. */
class TaggedDelegate {
    var kind: Int = 0
    var delegate: Any? = null

    /**
     * The flag argument is ignored, so delegate stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Only kind 19 seeds a value; other kinds leave delegate null.
            19 -> delegate = CopyOnWriteArrayList<Any>()
        }
    }

    constructor(function: Function2<*, *, *>) {
        kind = 25
        delegate = function
    }

    companion object Helpers {
        @JvmField
        var instance: TaggedDelegate? = null
    }

    fun k(): Type {
        // Throws if delegate is null or not a Type.
        return delegate as Type
    }

    fun onCancel() {
    }

    fun p(): ViewGroup.LayoutParams {
        // Each call returns a new object.
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
