package com.torlarel.app.customView

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation bar that can handle at most 6 items.
 */
open class BottomNavigationViewCustom(
    context: Context, attrs: AttributeSet?
) : BottomNavigationView(context, attrs) {

    /**
     * Menus may hold up to six items.
     */
    override fun getMaxItemCount(): Int {
        return 6
    }
}
