package app.webview

import android.content.SharedPreferences
import app.handlers.MultiHandler
import app.prefs.FeatureFlag
import app.prefs.PreferenceProperty
import app.quavitro.MultiRoleHandler
import rm.AppStateProvider

class WebViewTraceConfig(
    private val featureFlags: AppStateProvider,
    private val storage: MultiHandler,
    sharedPreferencesFactory: MultiRoleHandler
) : GuardTarget {
    private val ready = true
    private val featureEnabledPref: PreferenceProperty<Boolean>
    private val requestLimitPref: PreferenceProperty<Int>
    private val storeLimitPref: PreferenceProperty<Int>
    private val callbackThresholdPref: PreferenceProperty<Int>
    private val partialViewEnabledPref: PreferenceProperty<Boolean>
    private val partialViewPercentPref: PreferenceProperty<Float>


    /**
     * The preference properties must be assigned here because the delegated properties below are
     * declared after this block and read these fields when they initialise. Moving this block
     * below them would make the delegates use unassigned fields.
     */
    init {
        val prefs = sharedPreferencesFactory.target as SharedPreferences
        featureEnabledPref = FeatureFlag(prefs, "key_web_view_trace_feature_enabled", false)
        requestLimitPref = FeatureFlag(prefs, "key_web_view_trace_request_limit", 200)
        storeLimitPref = FeatureFlag(prefs, "key_web_view_trace_store_limit", 1000)
        callbackThresholdPref = FeatureFlag(prefs, "key_web_view_trace_max_callback_threshold", 2000)
        partialViewEnabledPref = FeatureFlag(prefs, "key_web_view_trace_partial_feature_enabled", false)
        partialViewPercentPref = FeatureFlag(prefs, "key_web_view_trace_partial_view_percentage", 0.75f)
    }

    private var _requestLimit by requestLimitPref
    private var _storeLimit by storeLimitPref
    private var featureEnabled by featureEnabledPref
    private var maxCallbackThresholdMs by callbackThresholdPref
    private var partialViewEnabled by partialViewEnabledPref
    private var partialViewPercentage by partialViewPercentPref

    /**
     * Tracing is on only when the app state provider is both started and active, the
     * UI_LOADING_SDK_ENABLED setting is true, and the stored feature flag is set.
     */
    override fun isWebViewTraceEnabled(): Boolean {
        if (featureFlags.isStarted() && featureFlags.isActive()) {
            val isUiLoadingEnabled =
                featureFlags.settings["UI_LOADING_SDK_ENABLED"] as Boolean
            // Because ready is always true, the result depends on the remote setting and the
            // stored flag, which defaults to false.
            if (isUiLoadingEnabled && featureEnabled && ready) return true
        }
        return false
    }
}
