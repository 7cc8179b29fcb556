/*
 * Declares network feature flags as properties delegated to FeatureFactory.createFlag, each
 * pairing a default with a string key. isNetworkTraceIdEnabled and isNetworkExternalTraceEnabled
 * are plain constants instead.
 */
package networkconfig

import app.features.FeatureFactory
import app.percentage.PercentageDefault

class NetworkFeatureSettings(featureFactory: FeatureFactory) : NetworkFeatureConfig {

    override var w3CNetworkExternalTraceIdPercentageFeature by
        FeatureFactory.createFlag(PercentageDefault(), "W3C_EXTERNAL_TRACE_ID_AVAILABLE")

    override var autoMaskingPercentageFeature by
        FeatureFactory.createFlag(
            PercentageDefault().apply {
                // Sets the starting value to 0.0, unlike the W3C percentage flag above, which
                // keeps PercentageDefault's own starting value.
                this.value = 0.0 // setting default value
            },
            "AUTOMASKING_AVAILABLE"
        )

    override var isAttachingGeneratedW3CExternalTraceIdFeatureAvailable by
        FeatureFactory.createFlag(false, "GENERATED_W3C_ATTACHING_AVAILABLE")

    override var isAttachingCapturedW3CExternalTraceIdFeatureAvailable by
        FeatureFactory.createFlag(false, "CAPTURED_W3C_ATTACHING_AVAILABLE")

    /**
     * This is a plain constant with no flag key, so it reads true whatever the stored settings
     * hold.
     */
    override val isNetworkTraceIdEnabled: Boolean = true

    override var autoMaskingBEHeaderKeys by
        FeatureFactory.createFlag(ActivityResultCallback.defaultHeaderKeys, "AUTOMASKING_HEADER_KEYS")

    override var autoMaskingBEQueryKeys by
        FeatureFactory.createFlag(ActivityResultCallback.defaultQueryKeys, "AUTOMASKING_QUERY_KEYS")

    override var isNetworkLogBodyEnabledByBE by
        FeatureFactory.createFlag(true, "log_body")

    override val isNetworkExternalTraceEnabled = true
}
