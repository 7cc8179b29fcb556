package com.torlarel.app.customView.horizontalSlider

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout

/** A slider item of the rewards screens (a view the reward headers bind); its companion converts layout sizes for the app's screens. */
class HorizontalSliderItem(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        /** dp to whole pixels on the context's display (a null context counts 1 px per dp). */
        @JvmStatic
        fun dpToPx(context: Context?, dp: Int): Int {
            val metrics = context?.resources?.displayMetrics ?: return dp
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
        }
    }
}
