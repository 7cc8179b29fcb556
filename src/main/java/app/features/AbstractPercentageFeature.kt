package app.features

import app.config.ConfigurationSource
import app.core4.CrashRuntime
import app.settings.PercentageFeature
import app.prefs.FeatureFlag
import app.support2.PercentageApplier
import org.json.JSONObject

/**
 * Abstraction to provide with essential logic to be applied by each feature that requires rule percentage application
 */
internal abstract class AbstractPercentageFeature(
    configurationSource: ConfigurationSource,
) : PercentageConfigListener {

    override fun applyConfig(configuration: JSONObject) {
        // A missing key applies 0.0. Only an existing feature is updated; when the flag holds
        // null, null is written back.
        expConfig = configuration.optDouble(
            "exp_an_jsa_enabled",
            0.0,
        ).let { percentage ->
            expConfig?.also { PercentageApplier.applyPercentage(it, percentage) }
        }
    }

    // region Preferences
    private var expConfig: PercentageFeature? by FeatureFlag(
        "exp_java_generative_signing",
        PercentageFeature(),
        CrashRuntime(25),
    )
    // endregion
}
