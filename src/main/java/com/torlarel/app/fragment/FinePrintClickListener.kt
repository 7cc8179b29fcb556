/*
 * Expands or collapses the coupon fine print: type 0 expands and any other value collapses.
 * Expanding raises maxLines to fragment.maxCount, fills in the full text, shows textView, adds
 * 60dp bottom padding over a shadow background and makes the text scrollable. Collapsing restores
 * the two-line cap, clickability, the underline background and 16dp padding on all padded sides,
 * then hides textView and resets the scroll. Both paths animate the change within root.
 */
package com.torlarel.app.fragment

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import android.transition.TransitionManager

class FinePrintClickListener(
    private val fragment: CouponDetailFragment,
    private val textView: AppCompatTextView,
    private val root: RelativeLayout,
    private val type: Int
)  : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                /**
                 * View hidden fineprint content
                 */
                val padding16 = 16
                fragment.finePrint.apply {
                    // Text of one line or fewer has nothing hidden, so the tap is ignored.
                    if(this.lineCount <= 1) {
                        return
                    }
                    // Any cap other than 2 means it is already expanded, so a repeated expand tap
                    // changes nothing.
                    when (maxLines) {
                        2 -> maxLines = fragment.maxCount
                        else -> return
                    }

                }
                fragment.finePrint.apply {
                    // show fine print text
                    text = fragment.discount?.finePrintText
                    textView.visibility = View.VISIBLE
                    setBackgroundResource(R.drawable.bottom_shadow)
                    setPadding(
                        HorizontalSliderItem.dpToPx(
                            fragment.context, padding16
                        ),
                        0,
                        HorizontalSliderItem.dpToPx(
                            fragment.context, padding16
                        ),
                        HorizontalSliderItem.dpToPx(
                            fragment.context, 60
                        )
                    )
                    // Scrolling movement lets the expanded text scroll within its maxCount lines;
                    // the collapse path clears it again.
                    movementMethod = ScrollingMovementMethod()
                }

                TransitionManager.beginDelayedTransition(root, null)
            }
            else -> {

                /**
                 * Restore fine print content
                 */
                val padding16 = 16
                fragment.finePrint.apply {
                    movementMethod = null
                    isClickable = true
                    maxLines = 2
                    setBackgroundResource(R.drawable.underline_item_background)
                    setPadding(
                        HorizontalSliderItem.dpToPx(
                            fragment.context,
                            padding16
                        ),
                        0,
                        HorizontalSliderItem.dpToPx(
                            fragment.context,
                            padding16
                        ),
                        HorizontalSliderItem.dpToPx(
                            fragment.context, padding16
                        )
                    )
                }
                textView.visibility = View.GONE
                // The scroll reset is posted, so it runs from the view's message queue after this
                // click handler returns.
                fragment.finePrint.post {
                    fragment.finePrint.scrollY = 0
                }
                TransitionManager.beginDelayedTransition(root, null)
            }
        }
    }
}
