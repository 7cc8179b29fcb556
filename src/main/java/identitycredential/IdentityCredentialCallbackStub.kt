/*
 * Binder callback for identity-credential results, whose kind picks the one callback it forwards
 * to the ResultCallback through CallbackUtils.deliverResult. Kind 1 relays credential results and
 * kind 0 relays credential details. Every other callback, and either of these under a non-matching
 * kind, throws UnsupportedOperationException.
 */
package identitycredential

import com.google.android.gms.common.api.Status
import credentials.CredentialDetailsResponse
import credentials.CredentialStatusResponse
import credentials.CredentialUnsupportedResponse
import credentials.IdentityCredentialResponse
import tasks.ResultCallback
import binder.TransactionBinder
import app.core7.CallbackUtils

class IdentityCredentialCallbackStub(
    private val kind: Int,
    private val callback: ResultCallback
) :
    TransactionBinder(3), IdentityCredentialCallbacks {
    init {
        // Binder's attachInterface lets a queryLocalInterface call for this descriptor return this
        // object directly.
        attachInterface(this, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks")
    }

    override fun onCredentialResult(status: Status, response: IdentityCredentialResponse) {
        when (kind) {
            1 ->
                CallbackUtils.deliverResult(status, response, callback)

            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun onCredentialUnsupported(status: Status, response: CredentialUnsupportedResponse) {
        // No kind handles unsupported-credential responses, so each such call throws.
        throw UnsupportedOperationException()
    }

    override fun onCredentialDetails(status: Status, response: CredentialDetailsResponse) {
        when (kind) {
            0 ->
                CallbackUtils.deliverResult(status, response, callback)

            else -> {
                throw UnsupportedOperationException()
            }
        }
    }

    override fun onCredentialStatusOnly(status: Status, response: CredentialStatusResponse) {
        throw UnsupportedOperationException()
    }
}
