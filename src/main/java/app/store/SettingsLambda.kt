package app.store

import androidx.datastore.preferences.core.MutablePreferences

class SettingsLambda(
    private val kind: Int,
    private val enabled: Boolean = false,
    private val target: Any? = null
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {

        // Kind 0 stores the flag (the other kind, in SettingsLambdaOtherKinds, cleared a holder).
        when (kind) {
            0 -> {
                val prefs = value as MutablePreferences
                prefs[ActionClickListener.g] = enabled
            }
        }
    }
}
