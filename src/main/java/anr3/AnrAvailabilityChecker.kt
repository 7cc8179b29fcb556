/*
 * Reports a feature as enabled only when the SDK is on, crash reporting is available, ANR is
 * possible, and a preference built from the bg_anr_availability entry is true.
 */
package anr3

import anr.AnrSupport
import app.core6.AppDispatcher
import app.crash3.toPrefEntry
import app.crash5.CrashesConfigurationsProvider

internal class AnrAvailabilityChecker(
    private val crashesConfigurationsProvider: CrashesConfigurationsProvider,
    private val anrConfigurationsProvider: AnrSupport
) : ConfigurationsProvider {

    private val availabilityDelegate = with(AnrThreadDumps) {
        availabilityEntry.toPrefEntry()
    }
    private var isAvailable: Boolean by availabilityDelegate

    override fun isEnabled(): Boolean {
        // Short-circuits left to right, so the preference is read only when all earlier checks
        // pass.
        return AppDispatcher.isSdkEnabled() &&
                crashesConfigurationsProvider.isCrashReportingAvailable2 &&
                anrConfigurationsProvider.isAnrPossible && isAvailable
    }
}
