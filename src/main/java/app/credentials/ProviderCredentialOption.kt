/*
 * Holds the bundles and allowed providers for one credential option. On construction it writes
 * into both caller-supplied bundles a flag that disallows auto-select and a type priority of 1000,
 * so the caller's bundles are changed in place.
 */
package app.credentials

import android.content.ComponentName
import android.os.Bundle

class ProviderCredentialOption(
    val candidateData: Bundle,
    val candidateQueryData: Bundle,
    val allowedProviders: Set<ComponentName>,
) {

    init {
        candidateData.putBoolean(
            "androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED",
            false
        )
        candidateQueryData.putBoolean(
            "androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED",
            false
        )
        candidateData.putInt(
            "androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE",
            1000
        )
        candidateQueryData.putInt(
            "androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE",
            1000
        )
    }
}
