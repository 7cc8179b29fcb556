/*
 * One bottom navigation entry, with an optional icon URL or drawable.
 */
package ui.navigation

import android.graphics.drawable.Drawable

data class FluidBottomNavigationItem(
    val id: Int,
    val title: String,
    val drawableUrl: String? = null,
    val drawable: Drawable? = null
)
