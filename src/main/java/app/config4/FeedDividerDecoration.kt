package app.config4

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torlarel.app.model.DiscountsFeedResponse

/**
 * Reserves and paints a strip under each row whose component has a divider color; rows with no
 * matching component get no offset change here.
 */
class FeedDividerDecoration(
    context: Context,
    private val feedItem: DiscountsFeedResponse.FeedItem
) : RecyclerView.ItemDecoration() {

    private val dividerPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * One dp in pixels, truncated; at density 0.75 it becomes 0, so no gap is reserved or drawn.
     */
    private val dividerHeight: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        1f,
        context.resources.displayMetrics
    ).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildViewHolder(view)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION

        feedItem.element.components?.let { components ->

            if (position < components.size && position != RecyclerView.NO_POSITION) {

                feedItem.element.components?.get(position)?.divider?.let {
                    // parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException
                    // on anything else.
                    val divider = Color.parseColor(it)
                    dividerPaint.color = divider
                    outRect.set(0, 0, 0, dividerHeight)
                }?:run {
                    // No divider value means no space is reserved below the row.
                    outRect.setEmpty()
                }
            }
        }

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildViewHolder(child)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION

            // Stop at the first child that has no matching component
            val components = feedItem.element.components
            if (position >= (components?.size ?: 0) || position == RecyclerView.NO_POSITION) {
                break
            }

            val item = feedItem.element.components?.get(position)?.let { comp ->
                comp.divider
            }
            item?.let {
                dividerPaint.color = Color.parseColor(it)
                // Fills the full child width inside the gap that getItemOffsets left below
                // child.bottom.
                c.drawRect(
                    child.left.toFloat(),
                    child.bottom.toFloat(), // Draw right below the item
                    child.right.toFloat(),
                    child.bottom + dividerHeight.toFloat(),
                    dividerPaint
                )
            }

        }
    }

}
