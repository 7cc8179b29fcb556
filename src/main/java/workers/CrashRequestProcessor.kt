/*
 * Maps an input according to type: 0 turns a crash JSON body into a POST "/crashes" request, 1
 * wraps a Source in SourceWrapper, and other types turn a number into an OverAirVersion. For type
 * 0 the app token is taken from the body, then SettingsManager, then persisted settings; without
 * one, apply logs and returns null.
 */
package workers

import common.ExperimentMapper
import common.FeatureFlagsConverter
import core.SdkCore
import flagslocator.FeatureFlagsLocator
import mapping.Mapper
import app.network.RequestBuilder
import app.network.StringToken
import org.json.JSONArray
import org.json.JSONObject
import overair.OverAirVersion
import overair.PrimaryOverAirVersion
import overair.SecondaryOverAirVersion
import settings.CoreSettings
import settings.PersistedSettings
import settings.SettingsManager
import sources.Source
import taglog.TagLogger
import wrappers.SourceWrapper

internal class CrashRequestProcessor(private val type: Int) : Mapper {
    /**
     * Builds the type-0, crash-request mapper.
     */
    constructor(settings: CoreSettings) : this(0)

    override fun apply(body: Any?): Any? = when (type) {
        0 -> {
            val json = body as JSONObject
            // runCatching turns a missing key into null so that the fallbacks are tried.
            val tokenJson = runCatching { json.getString("application_token") }.getOrNull()
            val appToken = tokenJson
                ?: SettingsManager.getInstance().appToken
                ?: SdkCore.getApplicationContext()?.let { PersistedSettings.from(it).appToken as String? }

            val tokenProvider = if (appToken != null) {
                StringToken(appToken, 3)
            } else {
                TagLogger.log("IBG-CR", "Early crash request factory cannot resolve Instabug SDK app token")
                null
            }

            tokenProvider?.let { token ->
                runCatching {
                    // 0 drops the feature flags, 1 converts them, 2 moves them into "experiments"
                    when (FeatureFlagsLocator.getConfig().getMode()) {
                        1 -> {
                            val ffArray = json.getJSONArray("ff")
                            json.put("ff", FeatureFlagsConverter.convert(ffArray))
                        }
                        0 -> json.remove("ff")
                        2 -> {
                            // Absent arrays default to empty, so two flags plus one existing
                            // experiment give three experiments, and "ff" is removed.
                            val ffArray = runCatching { json.getJSONArray("ff") }.getOrDefault(JSONArray())
                            val expArray = runCatching { json.getJSONArray("experiments") }.getOrDefault(JSONArray())
                            for (i in 0 until ffArray.length()) {
                                expArray.put(ExperimentMapper.fromFeatureFlag(ffArray.getJSONObject(i)))
                            }
                            json.put("experiments", expArray)
                            json.remove("ff")
                        }
                        else -> Unit
                    }
                }
                RequestBuilder().apply {
                    url = "/crashes"
                    method = "POST"
                    this.tokenProvider = token
                    this.json = json
                }.build()
            }
        }
        1 -> SourceWrapper(body as Source)
        else -> fromVersionType((body as Number).toInt())
    }

    companion object {
        @JvmStatic
        fun fromVersionType(type: Int): OverAirVersion = when (type) {
            0 -> PrimaryOverAirVersion
            1 -> SecondaryOverAirVersion
            else -> throw IllegalArgumentException("Unknown OverAirVersionType: $type")
        }
    }
}
