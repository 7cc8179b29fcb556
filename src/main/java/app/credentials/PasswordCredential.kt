package app.credentials

import android.os.Bundle

/**
 * A credential type object represented by password
 */
class PasswordCredential(
    val username: String,
    val password: String,
    data: Bundle,
) : BaseCredential() {

    init {
        // An empty password throws; the username is not checked.
        if (password.length <= 0) {
            throw IllegalArgumentException("password should not be empty")
        }
    }
}
