/*
 * Decides whether compose tracing is on by combining a remote active state with flags from two
 * preference sources, and exposes trace limits and sub-feature toggles as properties delegated to
 * FeatureFlag and PreferenceFlag.
 */
package app.config5

import app.bridge2.ProxyHandler
import rm.AppStateProvider
import app.flags.PreferenceFlag
import app.handlers.MultiHandler
import app.prefs.FeatureFlag
import app.quavitro.MultiRoleHandler

class ComposeTraceConfig(
    private val remoteConfig: AppStateProvider,
    private val userSettings: MultiHandler,
    hostPrefs: MultiRoleHandler,
    featureHandler: ProxyHandler,
) {
    var featureEnabled by FeatureFlag(hostPrefs.preferences, "key_compose_trace_feature_enabled", false)
    /**
     * Defaults to true and is private, so it is read only by isComposeTraceEnabled.
     */
    private var composeCustomLayoutBEEnabled by PreferenceFlag(featureHandler.delegate, "key_compose_layout_be_enabled", true)
    var screenLoadingSegmentationBeEnabled by FeatureFlag(hostPrefs.preferences, "compose_screen_loading_segmentation_enabled", false)
    var uiHangsBeEnabled by FeatureFlag(hostPrefs.preferences, "key_compose_ui_hangs_enabled", false)
    var _requestLimit by FeatureFlag(hostPrefs.preferences, "key_compose_trace_request_limit", 200)
    var _storeLimit by FeatureFlag(hostPrefs.preferences, "key_compose_trace_store_limit", 1000)

    val enabled = true

    fun isComposeTraceEnabled(): Boolean {
        // Because && short-circuits, the flags are read only when isActive returns true; enabled
        // is always true, so it never changes the result.
        return remoteConfig.isActive() && featureEnabled && enabled && composeCustomLayoutBEEnabled
    }
}
