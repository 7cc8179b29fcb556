/*
 * Holds session replay settings in two layers: stored, preference-backed values that parseNorlaVo
 * copies from the "session_replay" JSON object, and in-memory mode flags that applyModes sets from
 * a level number. The getters join the two layers. isSrAvailable needs the stored availability,
 * isNorlaVoEnabled adds isEnabled, and canCapture adds isActive and screenshot availability. As a
 * result, a level of 1 keeps isNorlaVoEnabled true but makes canCapture false.
 */
package core.callback

import app.prefs.PreferenceUtils
import org.json.JSONObject
import norlavo.NorlaVoDefaults

/**
 * Delegated properties hold values from parseNorlaVo; the plain flags start as true in each
 * new instance, and applyModes changes four of them.
 */
class NorlaVoConfig : DualCallback {
    var srFeatureEnabled = true
    /**
     * After a parse, this is false when the JSON omits "enabled", so replay stays off unless the
     * settings turn it on.
     */
    private var srAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoAvailable)
    /**
     * Always true, so isSrAvailable depends only on the stored srAvailable.
     */
    val defaultSrEnabled = true
    private var networkLogsAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoNetworkLogs)
    val networkLogsEnabled = true
    private var networkLogLimit: Int by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoNetworkLogLimit)
    private var ibgLogsAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoInstabugLog)
    val ibgLogsEnabled = true
    private var ibgLogsLimit: Int by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoInstabugLogLimit)
    private var userStepsAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoUserSteps)
    val userStepsEnabled = true
    override var isReproScreenshotsAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoReproScreenshots)
    var fullModeEnabled = true
    private var screenshotsCompressionQuality: Float by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoScreenshotsCompression)
    var basicModeEnabled = true
    private var maxSDKSize: Float by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoMaxSdkSize)
    private var maxLogs: Int by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoMaxLogs)
    private var samplingRate: Int by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoSamplingRate)
    private var maxSessionSize: Float by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoMaxSessionSize)
    private var maxScreenshotsSizePerSession: Float by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoMaxScreenshotsSize)
    private var isMonitoringAvailable: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoMonitoringAvailable)
    override var isEnabled = true
    override var isActive = true
    private var internalSessionLinkPrefix: String by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoLinkPrefix)
    private var isCallbackEnabled: Boolean by PreferenceUtils.createPreferenceFromPair(NorlaVoDefaults.norlaVoCallbackEnabled)

    val isSrAvailable: Boolean
        get() = defaultSrEnabled && srAvailable

    override val isNorlaVoEnabled: Boolean
        get() = isEnabled && isSrAvailable

    override val levelCount: Int =
        3

    override fun canCapture(): Boolean {
        // With default flags, this is true only when a parse stored both enabled and screenshots
        // as true, or when their preference defaults are true.
        return this.isActive && this.isSrAvailable && this.isReproScreenshotsAvailable
    }

    // Mode level under key 4: above 0 turns on the basic mode, above 1 the full mode
    override fun applyModes(modesMap: Map<*, *>) {
        // The lookup matches only an Int key 4, and a non-null value that is not an Int makes the
        // cast throw.
        val level = modesMap[4] as Int?
        if (level != null) {
            // Example: level 2 sets all four flags true, level 1 sets only basicModeEnabled and
            // isEnabled true, and level 0 or below sets all four false. A missing level leaves all
            // four unchanged.
            basicModeEnabled = level > 0
            isEnabled = level > 0
            fullModeEnabled = level > 1
            isActive = level > 1
        }
    }

    fun parseNorlaVo(settingsJson: JSONObject): JSONObject? {
        // When "session_replay" is missing or not an object, the method returns null and no stored
        // value changes.
        val norlaVoSettingsJson = settingsJson.optJSONObject("session_replay") ?: return null
        // This is the only boolean defaulting to false, so an object without "enabled" turns
        // replay off.
        srAvailable = norlaVoSettingsJson.optBoolean("enabled", false)
        networkLogsAvailable = norlaVoSettingsJson.optBoolean("network", true)
        userStepsAvailable = norlaVoSettingsJson.optBoolean("user_steps", true)
        isReproScreenshotsAvailable = norlaVoSettingsJson.optBoolean("screenshots", true)
        // Numeric defaults apply when a key is missing or not numeric, and doubles are narrowed to
        // Float for storage.
        screenshotsCompressionQuality = norlaVoSettingsJson.optDouble("screenshots_compression", 0.25).toFloat()
        ibgLogsAvailable = norlaVoSettingsJson.optBoolean("instabug_log", true)
        maxSDKSize = norlaVoSettingsJson.optDouble("max_sdk_mb", 50.0).toFloat()
        maxLogs = norlaVoSettingsJson.optInt("max_logs", 500)
        samplingRate = norlaVoSettingsJson.optInt("sampling_rate", 30)
        maxSessionSize = norlaVoSettingsJson.optDouble("max_session_mb", 15.0).toFloat()
        maxScreenshotsSizePerSession = norlaVoSettingsJson.optDouble("max_session_screenshots_mb", 2.0).toFloat()
        isMonitoringAvailable = norlaVoSettingsJson.optBoolean("monitoring_metadata_enabled", true)
        internalSessionLinkPrefix = norlaVoSettingsJson.optString("url", "broken_link")
        isCallbackEnabled = norlaVoSettingsJson.optBoolean("callback_enabled", true)
        // Returns the nested object so the caller can read further keys from it.
        return norlaVoSettingsJson
    }
}
