/*
 * Binds a search feed item. It loads the button icon, tints the input's stroke and hint according
 * to focus, tints the button with the theme color, and fills in the text and hint from the item.
 * When routeType is null, the field is editable and takes focus, and a TaskDispatcher is posted
 * 200 ms later. Otherwise the field cannot take focus, and a tap on it, like a tap on the button,
 * goes to a DiscountRouteClickListener.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.binding.ItemLayoutBinding
import app.binding.TextInputBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.dispatch10.TaskDispatcher
import app.feed.FeedActionListener
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

internal class SearchHolder(
    @JvmField val binding: ItemLayoutBinding,
    @JvmField val callback: FeedActionListener
) : BindableViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Built once per holder. The focused state maps to the theme color and every other state to
     * RT_GENERAL_TEXT. The first matching state set wins, so the order of the arrays matters.
     */
    val focusColors =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf(-android.R.attr.state_focused)
            ),
            intArrayOf(
                Color.parseColor(AppConfig.themeColor),
                itemView.resources.getColor(R.color.RT_GENERAL_TEXT)
            )
        )

    override fun bind(data: Any?) {
        data as DiscountsFeedResponse.FeedItem

        Glide.with(itemView).load(data.search.buttonIcon).into(binding.firstView as android.widget.ImageView)

        (binding.extra as TextInputBinding).apply {
            (editText.background as? GradientDrawable)?.setStroke(
                DimensionUtils.dpToPx(
                    itemView.context,
                    1
                ).toInt(), focusColors
            )
            // The same focus-dependent colors drive the hint, so the hint and the stroke change
            // color together.
            secondLayout.setHintTextColor(focusColors)
            binding.firstView.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

            editText.setText(data.search.text)
            secondLayout.hint = data.search.subject

            if (data.search.routeType == null) {
                editText.isFocusable = true
                editText.requestFocus()
                // Posted on the field, so it runs on the UI thread no sooner than 200 ms after
                // binding.
                editText.postDelayed(TaskDispatcher(this@SearchHolder, 3), 200L)
            } else {
                // Without focus, a tap does not start editing, and the click listener handles it
                // instead.
                editText.isFocusable = false
                editText.setOnClickListener(
                    DiscountRouteClickListener(
                        this@SearchHolder,
                        data
                    )
                )
            }
        }

        // The button routes through DiscountRouteClickListener regardless of routeType.
        binding.firstView.setOnClickListener(DiscountRouteClickListener(data, this))
    }
}
