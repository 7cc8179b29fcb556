/*
 * On invoke, kind 0 yields an editor for the minimal crash preferences; any other kind opens them
 * from the context.
 */
package app.crash2

import android.content.SharedPreferences
import app.core4.SettingsStore

class CrashPrefsProvider(
    private val owner: SettingsStore,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> (owner.getMinimalPrefs().value as SharedPreferences?)?.edit()
        else -> owner.getContext()?.getSharedPreferences("instabug_crash_minimal", 0)
    }
}
