package app.credentials

import android.os.Bundle
import org.json.JSONObject

/**
 * Credential whose value is checked on construction: kind 1 expects a valid JSON string,
 * any other kind a non-empty type.
 */
open class ValidatedCredential : BaseCredential {

    constructor(value: String, data: Bundle, kind: Int) : super() {
        when (kind) {
            // Kind 1 needs a JSON object; an array or bare value fails construction.
            1 -> require(value.isNotEmpty() && runCatching { JSONObject(value) }.isSuccess) { "credentialJson must not be empty, and must be a valid JSON" }
            else -> require(value.isNotEmpty()) { "type should not be empty" }
        }
    }

    constructor() : super()
}
