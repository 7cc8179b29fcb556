/*
 * Enables payment requests on one WebView's settings. The feature check comes first, then the
 * framework settings are converted through the WebView glue into the boundary interface and
 * wrapped in an adapter. Only a ClassCastException on API 30 with the wrapper class falls back to
 * a no-op adapter.
 */
package com.torlarel.app.fragment

// androidx.webkit's own code for WebSettingsCompat.setPaymentRequestEnabled (feature check, settings
// conversion through the WebView glue, the API 30 no-op fallback), as it stood inlined in
// RTWebViewFragment.onViewCreated: the served androidx.webkit runs it; the page calls that API.

import android.os.Build
import android.util.Log
import android.webkit.WebSettings
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import adapters.SettingsAdapter
import reflection.BoundaryReflection
import app.support2.FeatureAwareContent
import webkitcompat.FeatureFlags
import webkitcompat.NoOpSettingsAdapter
import webkitcompat.WebViewGlue

private fun enablePaymentRequest(settings: WebSettings) {
            // Checked before any conversion, so an unsupported WebView throws at once and leaves
            // the settings untouched.
            if (!FeatureFlags.paymentRequest.isSupportedByWebView()) {
                throw UnsupportedOperationException(
                        "This method is not supported by the current version of the framework and the current WebView APK"
                )
            }
            // Wrapped settings on API 30 cannot be converted; the adapter then does nothing.
            val adapter: SettingsAdapter =
                    try {
                        // The converter's result is cast to the boundary interface, so a
                        // mismatched object fails here with ClassCastException.
                        SettingsAdapter(
                                BoundaryReflection.castTo(
                                        WebSettingsBoundaryInterface::class.java,
                                        (WebViewGlue.factory.converter as WebkitToCompatConverterBoundaryInterface)
                                                .convertSettings(settings)
                                ) as WebSettingsBoundaryInterface,
                                1
                        )
                    } catch (e: ClassCastException) {
                        // Any other ClassCastException, such as one on API 29 or from a different
                        // settings class, is rethrown to the caller.
                        if (Build.VERSION.SDK_INT != 30 ||
                                "android.webkit.WebSettingsWrapper" != settings.javaClass.canonicalName) {
                            throw e
                        }
                        // Logged rather than thrown, so the page still loads without payment
                        // requests.
                        Log.e(
                                "WebSettingsCompat",
                                "Error converting WebSettings to Chrome implementation. All AndroidX method calls on this WebSettings instance will be no-op calls. See https://crbug.com/388824130 for more info.",
                                e
                        )
                        NoOpSettingsAdapter(null, 1)
                    }
            // Runs on either adapter.
            adapter.enablePaymentRequest()
}
