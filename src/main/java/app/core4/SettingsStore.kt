/*
 * Holds a context and two lazy values whose factories are picked by i. Nothing is created until a
 * value is first read.
 */
package app.core4

import android.content.Context

class SettingsStore (
    val context: Context,
    i: Int) {
    val sharedPreferences : Lazy<*>
    val editor : Lazy<*>

    init {
        when (i) {
            1 -> {
                sharedPreferences = lazy(`is`.b_2(this, 1))
                editor = lazy(`is`.b_2(this, 0))
            }
            else -> {
                // The editor factory reads sharedPreferences.value, so the first read of editor
                // also opens the preferences.
                sharedPreferences = lazy(PrefsSupplier(this, 1))
                editor = lazy(PrefsSupplier(this, 0))
            }
        }
    }
}
