/*
 * Copies values from a server configuration JSON into the proactive-reporting provider, the
 * user-consent preference and ConfigProvider, and formats floats for display. The two apply
 * functions are independent, and each falls back to a default for every missing key.
 */
package app.support2

import config.ConfigHandler
import configurations.ConfigProvider
import org.json.JSONObject
import proactive.ProactiveReportingConfigProvider
import proactive.ProactiveReportingKeys
import settings.BugPreferences
import kotlin.math.max
import kotlin.math.pow

abstract class ConfigUtils : ConfigHandler {
    companion object {
        @JvmStatic
        fun applyProactiveReportingConfig(configJson: JSONObject) {
            // If bugs or proactive_reporting is missing, no provider field changes; otherwise each
            // absent key falls back to true or, for the key pairs, to the pair's second element,
            // the first being the JSON key.
            configJson.optJSONObject("bugs")?.optJSONObject("proactive_reporting")
                ?.let { proactiveReportingJsonObj ->
                    ProactiveReportingConfigProvider.enabled =
                        proactiveReportingJsonObj.optBoolean("enabled", true)
                    ProactiveReportingConfigProvider.dropStateLogs =
                        proactiveReportingJsonObj.optBoolean("drop_state_logs", true)
                    ProactiveReportingConfigProvider.idleDurationInSec =
                        proactiveReportingJsonObj.optLong(
                            ProactiveReportingKeys.IDLE_DURATION_KEY.first,
                            ProactiveReportingKeys.IDLE_DURATION_KEY.second
                        )
                    ProactiveReportingConfigProvider.frequency =
                        proactiveReportingJsonObj.optLong(
                            ProactiveReportingKeys.FREQUENCY_KEY.first,
                            ProactiveReportingKeys.FREQUENCY_KEY.second
                        )
                }
        }

        @JvmStatic
        fun applyUserConsent(configJson: JSONObject) {
            with(ConfigProvider) {
                val consent =
                    configJson.optBoolean("user_consent", true)
                // When no preferences are available the consent is not saved, but userConsentLimit
                // is still set, defaulting to 6.
                BugPreferences.getPreferences()?.edit()?.putBoolean("user_consent", consent)?.apply()
                userConsentLimit =
                    configJson.optInt("user_consent_limit", 6)
            }
        }


        /**
         * Rounds the value to one decimal place and returns it as a string;
         * NaN and infinite values are returned by name.
         *
         * @param value         the value to format
         * @return the formatted value
         */
        @JvmStatic
        fun formatFloatValue(value: Float): String {
            return when {
                value.isNaN() -> "NaN"
                value.isInfinite() -> if (value < 0) {
                    "-Infinity"
                } else {
                    "Infinity"
                }
                else -> {
                    // precision is fixed at 0, so digits is always 1 and power 10, giving one
                    // decimal. Example: 2.36 becomes 23.6 and truncates to 23, the 0.6 remainder
                    // rounds up to 24, result 2.4; -2.36 rounds down to -24 and gives -2.4.
                    val precision = 0
                    val digits = max(1, precision)
                    val power = 10.0.pow(digits).toFloat()
                    val lValue = (value * power).toInt()
                    val roundedValue = (if (value * power - lValue >= .5)
                        lValue + 1
                    else if (value * power - lValue <= -.5)
                        lValue - 1
                    else
                        lValue).toFloat() / power
                    // digits is always positive here, so the integer branch is never taken.
                    if (digits > 0) roundedValue.toString() else roundedValue.toInt().toString()
                }
            }
        }
    }
}
