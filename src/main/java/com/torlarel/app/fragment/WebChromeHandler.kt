/*
 * A WebChromeClient shared by the app's web pages keeps the page's progress bar in step with
 * loading and asks the user before a page gets location access. Progress goes to rootView on an
 * RTWebViewFragment or detailView on a GameWebViewFragment, and any other host type gets no
 * progress updates. isAdded guards both paths, so a detached fragment's binding is never touched.
 */
package com.torlarel.app.fragment

import android.app.AlertDialog
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView

class WebChromeHandler(private val host: AppFragment) : WebChromeClient() {
    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        super.onProgressChanged(webView, newProgress)
        if (host is RTWebViewFragment && host.isAdded) {
            (host.binding.rootView as android.widget.ProgressBar).progress = newProgress
            (host.binding.rootView as android.widget.ProgressBar).visibility =
                    if (newProgress == 100) View.GONE else View.VISIBLE
        } else if (host is GameWebViewFragment && host.isAdded) {
            (host.getBinding().detailView as android.widget.ProgressBar).progress = newProgress
            (host.getBinding().detailView as android.widget.ProgressBar ).visibility =
                    if (newProgress == 100) View.GONE else View.VISIBLE
        }
    }

    override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
    ) {
        super.onGeolocationPermissionsShowPrompt(origin, callback)
        // A detached fragment has no context for a dialog, so the request is denied at once.
        if (!host.isAdded) {
            callback.invoke(origin, false, false)
            return
        }
        // Allow, Deny and cancel each answer the callback, so the page always gets a reply; retain
        // is false, so the choice is not remembered for later requests.
        AlertDialog.Builder(host.requireContext())
                .setMessage("$origin wants to use your device's location.")
                .setPositiveButton("Allow") { _, _ -> callback.invoke(origin, true, false) }
                .setNegativeButton("Deny") { _, _ -> callback.invoke(origin, false, false) }
                .setOnCancelListener { callback.invoke(origin, false, false) }
                .show()
    }
}
