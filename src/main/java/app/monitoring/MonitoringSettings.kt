/*
 * Turns a callback into a flat set of Boolean monitoring switches by reading each NorlaVoConfig
 * property once at construction. Values are fixed from then on, so later changes to the config
 * object are not reflected here.
 */
package app.monitoring

import core.callback.DualCallback
import core.callback.NorlaVoConfig

internal class MonitoringSettings(configurations: DualCallback, val enabled: Boolean) {

    /**
     * The cast throws ClassCastException unless the given callback is a NorlaVoConfig.
     */
    private val config: NorlaVoConfig = configurations as NorlaVoConfig

    /**
     * Property names here differ from the config fields they copy, so check the right-hand side
     * before changing a mapping.
     */
    val captureEnabled: Boolean = config.ibgLogsAvailable
    val screenshotsEnabled: Boolean = config.ibgLogsDefault
    val sessionRecordingEnabled: Boolean = config.networkLogsAvailable
    val sampleRate: Boolean = config.networkLogsDefault
    val uploadEnabled: Boolean = config.userStepsAvailable
    val maxSpanCount: Boolean = config.userStepsDefault
    val debugLogging: Boolean = config.basicModeEnabled
    val isActive: Boolean = config.isReproScreenshotsAvailable2()
    val maxSessionAgeMs: Boolean = config.fullModeEnabled
}
