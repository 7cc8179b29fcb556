package app.storemap

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/** Draws [divider] after each item of a horizontal list but the last, the item's height high. */
class DividerItemDecorator(private val divider: Drawable) : RecyclerView.ItemDecoration() {
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(index)
            val left = child.right
            divider.setBounds(left, child.top, left + divider.intrinsicWidth.coerceAtLeast(1), child.bottom)
            divider.draw(canvas)
        }
    }
}
