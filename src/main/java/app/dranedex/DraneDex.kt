/*
 * Stores a FeatureFlag value in SharedPreferences through putValue, and clears it by removing its
 * key. Writes use apply, so they are asynchronous, and both operations do nothing when
 * getPreferences returns null.
 */
package app.dranedex

import android.content.SharedPreferences
import app.prefs.FeatureFlag
import kotlin.reflect.KProperty

class DraneDex<T>(
    sharedPreferences: SharedPreferences?,
    key: String?,
    defaultValue: T
) : FeatureFlag<T>(sharedPreferences, key, defaultValue) {

    override fun setValue(value: T, property: KProperty<*>) {
        val androidPreferences = getPreferences()
        val editor = androidPreferences?.edit()
        if (editor != null) {
            putValue(editor, value)
            editor.apply()
        }
    }

    override fun clear() {
        getPreferences()?.edit()?.remove(key)?.apply()
    }
}
