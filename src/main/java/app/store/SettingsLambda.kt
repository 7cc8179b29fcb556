package app.store

import androidx.datastore.preferences.core.MutablePreferences
import app.compose.ContactIdState
import app.compose2.ObservableHolder

class SettingsLambda(
    private val kind: Int,
    private val enabled: Boolean = false,
    private val target: Any? = null
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {

        // Kind 0 stores the flag; any other kind clears the holder.
        when (kind) {
            0 -> {
                val prefs = value as MutablePreferences
                prefs[ActionClickListener.g] = enabled
            }
            else -> {
                val holder = target as ObservableHolder<ContactIdState>
                // Only writes when a value is present, so an already-empty holder is left alone.
                if (holder.value != null)
                    holder.value = null
            }
        }
    }
}
