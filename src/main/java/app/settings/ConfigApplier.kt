/*
 * Writes the manual_screenshot flag from the configuration into the shared configuration provider.
 * Failures are reported and logged rather than thrown.
 */
package app.settings

import app.core7.DiagnosticsReporter
import app.di2.CoreComponent
import app.di2.ServiceLocator
import app.logging.SdkLogger
import app.support2.ErrorFormatter
import org.json.JSONObject

/**
 * Single ConfigListener responsible for applying configurations to internals.
 */
internal class ConfigApplier(
    private val components: List<CoreComponent>,
) : ConfigListener {

    override fun applyConfig(configuration: JSONObject) {
        // The loop variable is ignored, so the same flag is written once per entry in components.
        // An empty list writes nothing.
        components.forEach { _ ->
            runCatching {
                ServiceLocator.configurationProvider.isManualScreenshotEnabled =
                    configuration.optBoolean("manual_screenshot", false)
            }.onFailure { e ->
                val message = ErrorFormatter.format(null, e)
                DiagnosticsReporter.report(0, message, e)
                SdkLogger.error("IBG-Core", message, e)
            }
        }
    }
}
