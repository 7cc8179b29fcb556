package repro.config

import app.core7.hasFeature
import app.crash3.CrashFlags
import app.crash3.CrashPrefs
import app.support2.FeatureFlags

/**
 * Default configurations provider.
 */
class ReproConfigurations : SessionRepository {
    /**
     * A flag indicating whether the repro screenshots are available.
     * Backed by a delegate responsible to handle screenshots availability.
     */
    override var isReproScreenshotsAvailable: Boolean by CrashPrefs.toPrefEntry(CrashFlags.crashesRsaAvailability)

    /**
     * Internal variable responsible for steps availability.
     */
    private var stepsEnabled: Boolean = false

    /**
     * Internal variable responsible for screenshots availability.
     */
    private var screenshotsEnabled: Boolean = true

    /**
     * Repro availability flag.
     */
    override val isAvailable: Boolean = true

    /**
     * A flag indicating whether repro steps are available
     */
    override val isRensaFenAvailable: Boolean
        get() = stepsEnabled && isReproScreenshotsAvailable &&
                hasFeature("REPRO_STEPS") && FeatureFlags.isEnabled()

    /**
     * Only this in-memory flag changes. isRensaFenAvailable also needs the CrashPrefs-backed
     * screenshots availability, the REPRO_STEPS feature and FeatureFlags.
     */
    override fun setStepsEnabled(isStepsEnabled: Boolean) {
        this.stepsEnabled = isStepsEnabled
    }

    override val maxScrSpanCount: Int
        get() = 4

    override fun isScreenshotsEnabled(): Boolean {
        // Both the local flag and FeatureFlags must be on. isScreenshotsFlagEnabled returns the
        // local flag alone.
        return screenshotsEnabled && FeatureFlags.isEnabled()
    }

    override fun setScreenshotsEnabled(isEnabled: Boolean) {
        screenshotsEnabled = isEnabled
    }

    override fun isStepsEnabled(): Boolean {
        // Raw flag, without the availability and feature checks that isRensaFenAvailable adds.
        return stepsEnabled
    }

    /**
     * The screenshots flag as set, without the feature check.
     */
    override fun isScreenshotsFlagEnabled(): Boolean {
        return screenshotsEnabled
    }
}
