package android.support.v4.media.session

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Shared helpers that the app's code calls in one line. */
object a_2 {
    /** Inflates [layout] with [context]'s inflater into [root], attached when [attach]. */
    @JvmStatic
    fun i(context: ViewGroup, layout: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(context.context).inflate(layout, root, attach)
}
