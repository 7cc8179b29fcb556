/*
 * Builds a platform GetCredentialRequest from a CreateRequest's options and attaches it to a view
 * as its pending credential request. Results reach the given ColorHolder through a
 * CallbackAdapter. The other method sets a nested scroll view's frame content velocity.
 */
package app.credentials

import android.credentials.CredentialOption
import android.credentials.GetCredentialRequest
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import app.login.ColorHolder

object PendingCredentialHelper {
    fun setScrollVelocity(view: NestedScrollView, velocity: Float) {
        // A LinkageError, such as when the property is missing at runtime, is swallowed, so the
        // velocity is left unchanged.
        try { view.frameContentVelocity = velocity } catch (t: LinkageError) { Unit }
    }

    fun requestCredential(view: View, request: CreateRequest, cbInternal: ColorHolder) {
        val data = Bundle().apply {
            putBoolean("androidx.credentials.BUNDLE_KEY_PREFER_IDENTITY_DOC_UI", false)
            putBoolean("androidx.credentials.BUNDLE_KEY_PREFER_IMMEDIATELY_AVAILABLE_CREDENTIALS", true)
            putParcelable("androidx.credentials.BUNDLE_KEY_PREFER_UI_BRANDING_COMPONENT_NAME", null)
        }
        val builder = GetCredentialRequest.Builder(data)
        // Each option becomes one password-type CredentialOption with its own bundles and allowed
        // providers; the lambda parameter shadows the outer request.
        request.credentialOptions.forEach { request ->
            builder.addCredentialOption(
                CredentialOption.Builder(
                    "android.credentials.TYPE_PASSWORD_CREDENTIAL",
                    request.candidateData,
                    request.candidateQueryData,
                )
                    .setIsSystemProviderRequired(false)
                    .setAllowedProviders(request.allowedProviders)
                    .build()
            )
        }
        // The request is built only after every option has been added.
        view.setPendingCredentialRequest(builder.build(), CallbackAdapter(cbInternal))
    }
}
