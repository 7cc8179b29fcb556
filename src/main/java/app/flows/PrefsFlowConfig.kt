/*
 * Provides app-flow settings from a SharedPreferences store taken from the config handler. Each
 * setting pairs a preference key with a default in a FeatureFlag, and a private property delegates
 * its reads and writes to that flag. The feature reports enabled only while the app is in the
 * foreground.
 */
package app.flows

import android.content.SharedPreferences
import app.handlers.MultiHandler
import app.prefs.FeatureFlag
import app.quavitro.MultiRoleHandler
import rm.AppStateProvider

class PrefsFlowConfig(
    private val appState: AppStateProvider,
    private val timeConverter: MultiHandler,
    config: MultiRoleHandler
) : AppConfigSource {
    /**
     * The cast throws ClassCastException during construction if target is not a SharedPreferences.
     */
    private val prefs = config.target as SharedPreferences

    /**
     * The last argument gives each flag's default and its value type.
     */
    private val featureEnabledProp = FeatureFlag(prefs, "key_app_flows_feature_enabled", false)
    private val attributesEnabledProp = FeatureFlag(prefs, "key_app_flow_attributes_enabled", true)
    private val requestLimitProp = FeatureFlag(prefs, "key_app_flows_request_limit", 200)
    private val storeLimitProp = FeatureFlag(prefs, "key_app_flows_store_limit", 1000)
    private val attributesStoreLimitProp = FeatureFlag(prefs, "key_app_flow_attributes_store_limit", 5)
    private val idlingTimeThresholdProp = FeatureFlag(prefs, "key_app_flows_idling_time_threshold_ms", 60000)

    private var featureEnabled: Boolean by featureEnabledProp
    private var attributesEnabled: Boolean by attributesEnabledProp
    private var _requestLimit: Int by requestLimitProp
    private var _storeLimit: Int by storeLimitProp
    private var attributesStoreLimit: Int by attributesStoreLimitProp
    private var idlingTimeThresholdMs: Int by idlingTimeThresholdProp

    // The stored limit is passed through the converter before it is used.
    override fun getRequestLimit(): Int = timeConverter.convert(_requestLimit.toLong()).toInt()

    /**
     * The && short-circuits, so featureEnabled is not read while the app is in the background.
     */
    override fun isFeatureEnabled() = appState.isAppInForeground() && featureEnabled
}
