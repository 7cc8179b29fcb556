/*
 * A suspend lambda that, run on a MutablePreferences, stores duration under PreferenceKeys.d. The
 * variant is kept, but every value takes the single else branch.
 */
package app.coroutine2

import androidx.datastore.preferences.core.MutablePreferences
import app.store.ActionClickListener as PreferenceKeys
import kotlin.coroutines.Continuation

class ScheduledDurationTask(
    private val duration: Long,
    private val variant: Int,
) : suspend (Any?) -> Unit {

    /** The form DataStore edits build (LoyaltyPrefsRepository.saveTimestamp); the continuation is not kept. */
    constructor(duration: Long, completion: Continuation<*>?, variant: Int) : this(duration, variant)

    override suspend fun invoke(p1: Any?) {
        when (variant) {
            else -> {
                // Any p1 other than MutablePreferences throws ClassCastException here.
                val preferences = p1 as MutablePreferences
                preferences[PreferenceKeys.d] = duration
            }
        }
    }
}
