package app.views

import android.view.View
import androidx.viewbinding.ViewBindings

/** A descendant of this view by its id (ViewBindings' lookup), as the hand-written bindings use it. */
fun View.findChildViewById(id: Int): View? = ViewBindings.findChildViewById(this, id)
