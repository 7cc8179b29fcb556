/*
 * Reads a JSON raw resource once, when the companion is first touched, and keeps two optional
 * domain strings from it. Any failure while opening, reading or parsing leaves both values null.
 */
package app.config2

import app.core6.AppDispatcher
import com.instabug.library.R
import org.json.JSONObject
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Contains domains related configurations (SDK & APM).
 */
internal abstract class DomainConfig {
    companion object {
        var instabugDomain: String? = null
            private set

        var apmDomain: String? = null
            private set

        /**
         * Runs once per class load. If the app context is not yet set at that moment, both values
         * stay null, since only this block assigns them.
         */
        init {
            val instabugConfig = loadInstabugConfig()
            instabugConfig?.getStringOrNull("instabug-domain")?.let { instabugDomain = it }
            instabugConfig?.getStringOrNull("apm-domain")?.let { apmDomain = it }
        }

        private fun loadInstabugConfig(): JSONObject? {
            return runCatching {
                AppDispatcher.appContext?.resources?.openRawResource(R.raw.instabug_config)
                    ?.run {
                        // Read with InputStreamReader to provide the charset explicitly
                        InputStreamReader(this, Charset.forName("UTF-8")).readLines().joinToString("")
                    }
                    ?.let { runCatching { JSONObject(it) }.getOrNull() }
            }
                .getOrDefault(null)
        }

        private fun JSONObject.getStringOrNull(key: String): String? {
            // Returns null when the key is absent or its value is blank, so a value of "  " gives
            // null.
            return takeIf { has(key) }?.getString(key)?.takeIf { it.isNotBlank() }
        }
    }
}
