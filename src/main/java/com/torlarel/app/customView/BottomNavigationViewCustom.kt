package com.torlarel.app.customView

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import com.instabug.all.R
import dh.q_2
import lg.a_2
import app.feedback.i_2
import rg.e_2

/**
 * A bottom navigation bar that can handle at most 6 items.
 */
open class BottomNavigationViewCustom(
    context: Context, attrs: AttributeSet?
) : e_2(context, attrs) {

    /**
     * Menus may hold up to six items.
     */
    override fun getMaxItemCount(): Int {
        return 6
    }

    init {
        var styledAttributes = q_2.h(
            this.context,
            attrs,
            a_2.e,
            R.attr.bottomNavigationStyle,
            R.style.Widget_Design_BottomNavigationView
        )
        val typedArray = styledAttributes.b as TypedArray
        // Attribute index 2 defaults to true. Index 0 sets minimumHeight only when it is present,
        // so the existing minimum is kept otherwise.
        itemHorizontalTranslationEnabled = typedArray.getBoolean(2, true)
        if (typedArray.hasValue(0)) {
            minimumHeight = typedArray.getDimensionPixelSize(0, 0)
        }
        styledAttributes.Y()
        q_2.d(this, i_2(7)) }

}
