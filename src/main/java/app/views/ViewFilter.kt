/*
 * Decides whether a described view matches, based on kind. Kinds 0 to 2 test one bit of the view's
 * flags, and any other kind checks whether the view's origin is among AppConfig's private views.
 */
package app.views

import android.view.View
import app.core4.AppConfig
import app.core4.CrashRuntime
import app.finder.ViewDescriber

class ViewFilter(@JvmField val kind: Int) : NotificationItemBinding {

    companion object {
        @JvmField
        val bit4Filter = ViewFilter(2)

        @JvmField
        val bit1Filter = ViewFilter(1)

        @JvmField
        val bit2Filter = ViewFilter(0)

        @JvmField
        val privateViewFilter = ViewFilter(3)
    }

    override fun accepts(viewDescriber: ViewDescriber): Boolean {
        return when (kind) {
            // Kind 0 tests bit value 2, kind 1 tests 1, and kind 2 tests 4. For example, flags 6
            // match kinds 0 and 2 but not kind 1.
            0 -> (viewDescriber.flags() and 2) != 0
            1 -> (viewDescriber.flags() and 1) != 0
            2 -> (viewDescriber.flags() and 4) != 0
            else -> runCatching {
                val origin = viewDescriber.originViewRef.get()
                requireNotNull(origin) { "Origin View is null" }
                val view = origin as View
                CrashRuntime.getInstance()
                val views = AppConfig.getInstance().privateViews
                views.isNotEmpty() && views.any { it != null && it.id == view.id && it === view }
            }.getOrDefault(false)
        }
    }
}
