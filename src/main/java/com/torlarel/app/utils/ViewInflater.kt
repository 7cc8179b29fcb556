package com.torlarel.app.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Layout inflation that the app's list adapters call in one line. */
object ViewInflater {
    /** Inflates [layout] with [parent]'s inflater into [root], attached when [attach]. */
    @JvmStatic
    fun inflate(parent: ViewGroup, layout: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layout, root, attach)
}
