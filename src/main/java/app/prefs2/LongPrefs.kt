/*
 * Reads and writes Long values by name in a SharedPreferences from a lazy supplier. When that
 * supplier yields null, reads return 0 and writes do nothing; a missing key also reads as 0.
 */
package app.prefs2

import android.content.Context
import android.content.SharedPreferences
import app.providers.ProviderLambda

class LongPrefs(
    val context: Context,
) {
    // Index 9 of the shared provider lambda supplies the SharedPreferences.
    val prefs = lazy(ProviderLambda(this, 9))

    private inline fun getPrefs(): SharedPreferences? =
        prefs.value as SharedPreferences?

    fun getLong(name: String): Long = getPrefs()?.getLong(name, 0L) ?: 0L

    fun putLong(name: String, ramMb: Long) {
        getPrefs()?.edit()?.let { editor ->
            editor.putLong(name, ramMb)
            editor.apply()
        }
    }
}
