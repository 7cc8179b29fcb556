package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * The hand-written view bindings' child lookup: androidx.viewbinding.ViewBindings.findChildViewById
 * (a view with the id among the root's descendants, or null), under the name they call it by.
 */
object ViewLookup {
    @JvmStatic
    fun findChildViewById(rootView: View, id: Int): View? = ViewBindings.findChildViewById(rootView, id)
}
