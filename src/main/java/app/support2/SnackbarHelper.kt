/*
 * Gives a Snackbar the theme colour as its background and white message and action text. The two
 * builder methods take the snackbar out of a SnackbarBuilder and style it the same way.
 */
package app.support2

import android.content.Context
import android.graphics.Color
import app.config4.AppConfig
import app.snackbar.SnackbarBuilder
import com.google.android.material.snackbar.Snackbar

/** The app's snackbar look: the theme colour behind white text and action. */
object SnackbarHelper {
    @JvmStatic
    fun styleSnackbar(context: Context, snackbar: Snackbar) {
        // Color.parseColor throws IllegalArgumentException when themeColor is not a colour string
        // it can read, so the snackbar is not styled.
        snackbar.setBackgroundTint(Color.parseColor(AppConfig.themeColor))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setActionTextColor(Color.WHITE)
    }

    @JvmStatic
    fun applyStyle(context: Context, builder: SnackbarBuilder) = styleSnackbar(context, builder.snackbar)

    @JvmStatic
    fun applyTheme(context: Context, builder: SnackbarBuilder) = styleSnackbar(context, builder.snackbar)
}
