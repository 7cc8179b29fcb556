/*
 * Lazy factory for SettingsStore: an i of 0 yields an editor from the store's preferences, and any
 * other i opens the "instabug_minimal" preferences in private mode.
 */
package app.core4

import android.content.SharedPreferences

class PrefsSupplier(
    val store: SettingsStore,
    val i: Int
) : Function0<Any?> {
    override fun invoke(): Any? = when (i) {

        0 -> {
            (store.sharedPreferences.value as SharedPreferences).edit()
        }
        else -> {
            store.context.getSharedPreferences("instabug_minimal", 0)
        }


    }
}
