/*
 * Shortens the coupon fine print in two passes on the view's message queue. Kind 0 reads the
 * laid-out text, stores in the owner's position how many characters fit before the last line's
 * ellipsis, and then posts kind 1. Kind 1 rebuilds the text eight characters shorter and adds "...
 * more" tinted in the theme colour.
 */
package com.torlarel.app.fragment

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import app.config4.AppConfig

/**
 * Measures the fine print and, once laid out, shortens it with a highlighted "more" suffix.
 */
class FinePrintPostRunnable(
    val owner: CouponDetailFragment,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val view = owner.finePrint
                val replaced = view.layout
                if (replaced != null) {
                    val length = view.text.length
                    // The characters that fit are the total length minus those ellipsized on the
                    // last line, so a 200-character text with 40 hidden gives position 160; with
                    // no layout yet, position keeps its previous value.
                    val ellipsisCount = replaced.getEllipsisCount(replaced.lineCount - 1)
                    owner.position = length - ellipsisCount
                }

                owner.finePrint.post(FinePrintPostRunnable(owner, 1))
            }

            else -> {
                val view = owner.finePrint
                if (view.lineCount >= 2 && owner.position >= 8) {
                    val coupon = owner.discount
                    val description = coupon?.finePrintText

                    // Eight characters are cut back to make room for the suffix: position 160
                    // keeps the first 152 characters before "... more" is appended.
                    val cutoff = owner.position - 8
                    val shortened = description?.substring(0, cutoff)
                    val text = "$shortened... more"

                    val spannable = SpannableString(text)
                    val keyword = "more"

                    val index = text.lastIndexOf(keyword)
                    val color = Color.parseColor(AppConfig.themeColor)

                    val span = ForegroundColorSpan(color)
                    spannable.setSpan(
                        span,
                        index,
                        index + keyword.length,
                        33
                    )

                    owner.finePrint.text = spannable
                }
            }
        }
    }
}
