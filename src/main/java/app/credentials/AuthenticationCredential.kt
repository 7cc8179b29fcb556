/*
 * Rejects, at construction, an authentication response that is empty or that org.json cannot parse
 * as a JSON object, by throwing IllegalArgumentException.
 */
package app.credentials

import android.os.Bundle
import org.json.JSONObject

/**
 * Credential carrying an authentication response JSON.
 */
class AuthenticationCredential(authenticationResponseJson: String, data: Bundle) : BaseCredential() {

    init {
        require(authenticationResponseJson.isNotEmpty() && runCatching { JSONObject(authenticationResponseJson) }.isSuccess) { "authenticationResponseJson must not be empty, and must be a valid JSON" }
    }
}
