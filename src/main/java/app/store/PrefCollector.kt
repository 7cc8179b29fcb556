/*
 * Turns each Preferences snapshot from upstream into one value chosen by mode and emits it to the
 * wrapped collector; LoyaltyPrefsRepository.prefFlow wraps its flow's collector in this one.
 */
package app.store

import androidx.datastore.preferences.core.Preferences
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.FlowCollector

class PrefCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {

        when (mode) {
            0 -> {
                val pref = value as Preferences
                downstream.emit(pref[ActionClickListener.g] ?: false)
            }
            1 -> {
                val pref = value as Preferences
                // A missing timestamp counts as 0, so the age is very large and mode 1 emits true.
                val last = pref[ActionClickListener.d] ?: 0L
                // Whole days are truncated: an age of 30.9 days becomes 30, which is not over 30,
                // so false; 31 days gives true.
                val diff = (System.currentTimeMillis() - last)
                    .toDuration(DurationUnit.MILLISECONDS)
                    .toLong(DurationUnit.DAYS)
                downstream.emit(diff > 30L)
            }
            2 -> {
                val pref = value as Preferences
                // A missing count reads as 0.
                downstream.emit(pref[ActionClickListener.e] ?: 0L)
            }
            3 -> {
                val pref = value as Preferences
                downstream.emit(pref[ActionClickListener.f])
            }
            else -> {
                // The store's own state (data or read failure) is unwrapped by DataStore before
                // it reaches this collector, so other modes pass the value on.
                downstream.emit(value)
            }
        }
    }
}
