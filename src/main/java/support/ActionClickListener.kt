package support

import android.view.View

/** A toolbar action's click: tells [listener] the action's [index]. */
class ActionClickListener(private val listener: CommentsAdapter?, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        listener?.onAction(index)
    }
}
