/*
 * Copies the network_config object into the NetworkFeatureConfig behind the settings interface.
 * That covers a trace-id percentage applied to the existing feature, three boolean flags, and an
 * optional sdk_automasking block with a percentage feature and header and query addition sets. A
 * missing block clears its preferences instead of writing defaults.
 */
package app.settings

import networkconfig.NetworkFeatureConfig
import networkconfig.NetworkFeatureSettings
import app.settings.PercentageFeature
import app.support2.PercentageApplier
import org.json.JSONArray
import org.json.JSONObject

/**
 * Applies the "network_config" part of the configuration, resetting the stored values when it is missing.
 */
internal class NetworkConfigApplier(
    private val configurationProvider: NetworkFeatureSettings,
) : ConfigListener {

    override fun applyConfig(configuration: JSONObject) {
        // The cast throws ClassCastException if the provider is any other implementation of
        // NetworkFeatureSettings.
        val config = configurationProvider as NetworkFeatureConfig
        val networkConfig = configuration.optJSONObject("network_config")
        if (networkConfig != null) {
            val traceIdPercentage = networkConfig.optDouble("w3c_external_trace_id_enabled", 0.0)
            // When no trace-id feature is stored, the property stays null and the percentage is
            // not applied.
            config.w3cExternalTraceIdFeature = config.w3cExternalTraceIdFeature?.also {
                PercentageApplier.applyPercentage(it, traceIdPercentage)
            }
            config.w3cGeneratedHeaderEnabled = networkConfig.optBoolean("w3c_generated_header", false)
            config.w3cCaughtHeaderEnabled = networkConfig.optBoolean("w3c_caught_header", false)
            // Unlike the header flags, log_body defaults to true when the key is absent.
            config.logBodyEnabled = networkConfig.optBoolean("log_body", true)

            val autoMasking = networkConfig.optJSONObject("sdk_automasking")
            if (autoMasking != null) {
                val maskingPercentage = autoMasking.optDouble("enabled", 0.0)
                val feature = PercentageFeature()
                // A new feature is seeded from a snapshot of the stored one before the percentage
                // is applied, and then the new feature replaces the stored one.
                config.autoMaskingFeature?.let { existing -> feature.restore(existing.snapshot()) }
                PercentageApplier.applyPercentage(feature, maskingPercentage)
                config.autoMaskingFeature = feature
                // When an additions array is missing, the stored value is an empty set rather than
                // the previous one.
                config.autoMaskingHeaderAdditions =
                    autoMasking.optJSONArray("header_additions")?.let { toStringSet(it) } ?: emptySet()
                config.autoMaskingQueryAdditions =
                    autoMasking.optJSONArray("query_additions")?.let { toStringSet(it) } ?: emptySet()
            } else {
                // With the block present but sdk_automasking absent, only the masking-related
                // preferences are cleared. The trace-id and header values written above stay.
                config.autoMaskingPreference.clear()
                config.queryAdditionsPreference.clear()
                config.headerAdditionsPreference.clear()
            }
        } else {
            // When there is no network_config at all, every network preference is cleared,
            // including the masking ones.
            config.w3cExternalTraceIdPreference.clear()
            config.w3cGeneratedHeaderPreference.clear()
            config.w3cCaughtHeaderPreference.clear()
            config.logBodyPreference.clear()
            config.autoMaskingPreference.clear()
            config.queryAdditionsPreference.clear()
            config.headerAdditionsPreference.clear()
        }
    }

    private fun toStringSet(array: JSONArray): HashSet<String> {
        val set = HashSet<String>()
        for (i in 0 until array.length()) {
            // Each element is stored as its toString, and duplicates collapse. For example, ["a",
            // 1, "1"] becomes {a, 1}.
            set.add(array.get(i)?.toString() ?: "")
        }
        return set
    }
}
