package anr

import capture.ServiceLocator
import app.core7.CrashConfig
import app.crash4.FatalCrashHandler
import prefs.toPrefEntry

internal class AnrSupportImpl : AnrSupport {

    /**
     * Stored through a preference entry, unlike the two switches below.
     */
    private var isAnrAvailable by FatalCrashHandler.anrAvailability.toPrefEntry()
    private var lastEarlyAnrMigrationMillis by FatalCrashHandler.lastEarlyAnrMigrationTime.toPrefEntry()

    private var isAnrV2Available by FatalCrashHandler.anrV2Available.toPrefEntry()

    /**
     * Plain fields that start true for every new instance and are never loaded from or written to
     * storage.
     */
    private var anrEnabled = true
    private var anrV2Enabled = true

    /**
     * [isAnrV2Supported] checks if ANR v2 is available and ANR is possible
     */
    fun isAnrV2Supported(): Boolean {
        // Needs the stored v2 availability, traces and ANR availability; the anrV2Enabled switch
        // is not consulted here.
        return isAnrV2Available && isAnrPossible()
    }

    /**
     * [isAnrSupported] checks if ANR capture is enabled
     */
    override fun isAnrSupported(): Boolean = ServiceLocator.isCaptureEnabled()

    /**
     * [shouldReproduceSteps] decides if ANR triggers a Steps Reproduction session
     * NOTE: the decision is based on the following factors:
     *      - whether ANR feature is enabled
     *      - whether ANR capture is enabled
     *      - whether repro steps are enabled
     *      - whether ANR is possible (i.e. are traces enabled and ANR is available)
     */
    override fun shouldReproduceSteps() =
        this.anrEnabled &&
                ServiceLocator.isCaptureEnabled() &&
                CrashConfig.isFeatureEnabled("REPRO_STEPS") && isAnrPossible()

    /**
     * [setAnrEnabled] sets whether ANR feature is enabled
     */
    override fun setAnrEnabled(enabled: Boolean) {
        this.anrEnabled = enabled
    }

    /**
     * [isAnrPossible] checks if ANR capture is supported
     * NOTE: the process is based on two factors:
     *      - whether traces are enabled
     *      - whether ANR is available
     */
    fun isAnrPossible() =
        ServiceLocator.isTraceEnabled().and(isAnrAvailable)

    /**
     * Uses the in-memory switch instead of the stored v2 availability used by isAnrV2Supported.
     */
    override val isAnrV2Active: Boolean
        get() = anrV2Enabled && isAnrPossible()

    /**
     * Fixed value that no flag or setter changes.
     */
    override val anrVersion: Int
        get() = 6

    /**
     * [setAnrV2Enabled] sets whether ANR v2 is enabled
     */
    override fun setAnrV2Enabled(enabled: Boolean) {
        this.anrV2Enabled = enabled
    }

    override fun isAnrEnabled(): Boolean {
        return anrEnabled
    }

    override fun isAnrV2Enabled(): Boolean {
        return anrV2Enabled
    }
}
