/*
 * For each Preferences snapshot, reads the string under one key picked by mode, passes it with the
 * repository to a StringLookup run through withContext on Dispatchers.IO, and emits that block's
 * result; each emit suspends until the block returns.
 */
package app.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class StringPrefCollector(
    private val downstream: FlowCollector<Any?>,
    private val source: LoyaltyPrefsRepository,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        when (mode) {
            // Mode numbers differ from StringLookup kinds: mode 0 passes kind 1, mode 1 passes
            // kind 0, and any other mode passes kind 2.
            0 -> {
                val pref = value as Preferences
                val name = pref[ActionClickListener.c]
                downstream.emit(
                    withContext(Dispatchers.IO, StringLookup(source, name, null, 1))
                )
            }
            1 -> {
                val pref = value as Preferences
                val email = pref[ActionClickListener.a]
                downstream.emit(
                    withContext(Dispatchers.IO, StringLookup(source, email, null, 0))
                )
            }
            else -> {
                val pref = value as Preferences
                val phone = pref[ActionClickListener.b]
                downstream.emit(
                    withContext(Dispatchers.IO, StringLookup(source, phone, null, 2))
                )
            }
        }
    }
}
