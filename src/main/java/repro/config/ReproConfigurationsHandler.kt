package repro.config

import app.core7.logResultFailure
import app.tasks2.ModesListener
import app.tasks2.ReproModesConfigurator
import org.json.JSONObject

/**
 * An object responsible for maintaining Repro configurations updates
 */
internal class ReproConfigurationsHandler(
    private val configurationsProvider: SessionRepository,
    reproRuntimeStateHandlerDelegate: ReproModesConfigurator
) : ModesListener, ConfigurationsHandler {

    /**
     * Repro full state related handler
     */
    private val reproStateHandler: ModesListener = reproRuntimeStateHandlerDelegate

    override fun parseConfigurations(featuresMap: String?) {
        // Malformed JSON is logged and swallowed, so the stored flag keeps its earlier value. A
        // null map or one without "crashes" changes nothing.
        runCatching {
            val crashes = featuresMap
                ?.let { JSONObject(it) }
                ?.optJSONObject("crashes")

            crashes?.apply {
                // Get the repro screenshots availability from the crashes config
                if (has("rsa")) {
                    // Written only when the key is present, so a missing "rsa" keeps the previous
                    // value. The false default applies only if "rsa" exists but is not a boolean.
                    val ssAvailability = optBoolean("rsa", false)
                    // repro screenshots availability is controlled using the crashes config
                    configurationsProvider.isReproScreenshotsAvailable = ssAvailability
                }
            }
        }.logResultFailure("Error while parsing configurations", false)
    }

    override fun setModes(modesMap: Map<*, *>) {
        reproStateHandler.setModes(modesMap)
    }

    override fun onReset() {
        // NO-OP(Do not reset the properties cached by ReproConfigurations)
    }
}
