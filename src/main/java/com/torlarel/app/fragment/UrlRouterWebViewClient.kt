/*
 * Decides how a WebView handles navigation for three hosts, chosen by kind: 0 a
 * GameWebViewFragment, 1 an RTWebViewFragment, and any other value a WebViewHolder.
 * shouldOverrideUrlLoading tests each requested URL in a fixed order. External, tel and mailto
 * links go to an ACTION_VIEW intent. Close and success links pop the page or give a RouteInfo to
 * the host's navigator. Network URLs load in place, and other schemes are launched only when
 * getPackageInfo accepts the URL. onPageFinished updates back/forward buttons for kind 1 and
 * reports about:blank as an invalid URL.
 */
package com.torlarel.app.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.torlarel.app.fragment.RTWebViewFragment.Companion.launchWebLoad
import app.carwash.ReviewSubscriptionFragment
import com.torlarel.app.model.RouteInfo
import app.config4.DialogHelper
import app.feed.ui.WebViewHolder
import app.logging.Logger
import java.util.Locale

/**
 * host is cast to the type its kind expects with no check, so a host that does not match its kind
 * throws ClassCastException on the first callback.
 */
class UrlRouterWebViewClient(
    val host: Any,
    val kind: Int
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when (kind) {
            0 -> {
                val f = host as GameWebViewFragment
        // A null request gives the string "null". It matches none of the scheme tests and falls
        // through to the package lookup.
        val url = request?.url.toString()
        Logger.tree.log()
        // These are substring tests anywhere in the URL, so a query value containing "mailto:"
        // also opens externally.
        if (url.contains("#openinexternal") || url.contains("tel:") || url.contains("mailto:")) {
            val open = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            f.startActivity(open)
        } else if (url.lowercase(Locale.getDefault()).contains("inapp://close")) {
            // success=false takes precedence over routing: the page is only popped.
            if (url.contains("success=false")) {
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
            } else if (url.contains("route") && url.contains("route_type")) {
                // The page is popped first. The route and route_type query values, either of which
                // may be null, then go to the host navigator. Nothing is routed when hostActivity
                // is null.
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
                f.hostActivity?.let {
                    (it as RouteNavigator).onRouteSelected(
                        RouteInfo(
                            Uri.parse(url).getQueryParameter("route"),
                            Uri.parse(url).getQueryParameter("route_type")
                        )
                    )
                }
            } else {
                // Any other close URL asks the navigator to go back.
                f.hostActivity?.let { (it as RouteNavigator).onBack() }
            }
        } else if (URLUtil.isNetworkUrl(url)) {
            // Returning false lets the WebView load http and https URLs itself.
            return false
        } else {
            val pm = f.requireActivity().packageManager
            try {
                // The whole URL string is used as the package name. If no package by that name
                // exists, the load is cancelled by returning true and nothing opens.
                pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                return true
            }
            val startGoogle = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            f.startActivity(startGoogle)
        }
        // Every branch that reaches here cancels the WebView's own load.
        true
            }
            1 -> {
                val f = host as RTWebViewFragment
        val url = request?.url.toString()
        Logger.tree.log()
        if (url.lowercase(Locale.getDefault()).contains("advancedwebview://")) {
            // This runs in the fragment's lifecycle scope and ends by calling launchWebLoad(true).
            f.lifecycleScope.launch {
                val message = StringBuilder()
                message.append(url.lowercase())
                    .delete(
                        message.indexOf("advancedwebview://"),
                        message.indexOf("advancedwebview://") + "advancedwebview://".length
                    )
                message.insert(0, "https://")
                message.setLength(0)
                f.launchWebLoad(true)
            }

        } else if (url.contains("#openinexternal") || url.contains("tel:") || url.contains("mailto:")) {
            val open = Intent(Intent.ACTION_VIEW).setData(Uri.parse(url))
            f.startActivity(open)
        } else if (url.lowercase(Locale.getDefault()).contains("inapp://registered")) {
            // The fragment's dialog, if any, is shown before AuthCheckCoroutine starts in the
            // lifecycle scope.
            f.dialog?.show()
            f.lifecycleScope.launch { AuthCheckCoroutine(f)() }
        } else if (url.lowercase(Locale.getDefault()).contains("inapp://close") || url.contains("vwk://You%20Are%20Verified") || url.contains("vwk://You Are Verified")
        ) {
            // This branch is also entered by the vwk "You Are Verified" link in either its encoded
            // or plain form. Its tests apply in order: success=false, liquid_barcodes, the
            // fragment's own userEdit URL, zipline, and then route.
            if (url.contains("success=false")) {
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
            } else if (url.contains("from=liquid_barcodes")) {
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
                // After popping, the provider's target must be a ReviewSubscriptionFragment, which
                // submits the subscription. Nothing is submitted when provider is null.
                f.provider?.let { (it.target as ReviewSubscriptionFragment).submitSubscription() }
            } else if ((f.url?.contains("loyalty/userEdit") == true)) {
            } else if (url.contains("from=zipline")) {
                // When the fragment's url contains loyalty/userEdit, the previous branch consumes
                // the close link and does nothing. A zipline close instead reloads via
                // launchWebLoad(false).
                f.launchWebLoad(false)
            } else if (url.contains("route") && url.contains("route_type")) {
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
                f.hostActivity?.let {
                    (it as RouteNavigator).onRouteSelected(
                        RouteInfo(
                            Uri.parse(url).getQueryParameter("route"),
                            Uri.parse(url).getQueryParameter("route_type")
                        )
                    )
                }
            } else {
                f.hostActivity?.let { (it as RouteNavigator).onBack() }
            }
        } else if (url.lowercase(Locale.getDefault())
                .contains("fuelstop.example/empty?eventCode=success", true)
        ) {
            // The lowercased URL is also compared case-insensitively, so any casing of this
            // success address pops the page.
            f.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else if (Uri.parse(url).lastPathSegment?.contains("success") == true) {
            // For example, .../pay/success.html has a last segment containing "success". It pops
            // the page and submits the subscription, the same as a liquid_barcodes close.
            f.requireActivity().onBackPressedDispatcher.onBackPressed()
            f.provider?.let { (it.target as ReviewSubscriptionFragment).submitSubscription() }
        } else if (URLUtil.isNetworkUrl(url)) {
            return false
        } else {
            val pm = f.requireActivity().packageManager
            try {
                pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES)
            } catch (e: PackageManager.NameNotFoundException) {
                return true
            }
            val startGoogle = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            f.startActivity(startGoogle)
        }
        true
            }
            else -> {
                val f = host as WebViewHolder
        val url = request?.url.toString()
        Logger.tree.log()
        val status = if (url.lowercase(Locale.getDefault()).contains("inapp://success")) {
            if (url.contains("route") && url.contains("route_type")) {
                // The row's WebView is destroyed before the route reaches callback. A success URL
                // without route parameters is still consumed but does nothing else.
                f.binding.webView.destroy()
                f.callback?.openRoute(
                    RouteInfo(
                        Uri.parse(url).getQueryParameter("route"),
                        Uri.parse(url).getQueryParameter("route_type")
                    )
                )
            }
            true
        } else
            false
        status
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (kind) {
            // Kind 1 ignores load errors and does not call super.
            1 -> {
            }
            else ->
                super.onReceivedError(view, request, error)
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
            0 -> {
                val f =host as GameWebViewFragment
        // The isAdded check comes first because requireContext throws once the fragment is
        // detached.
        if (f.isAdded) {
            if (url == "about:blank") {
                DialogHelper.showErrorDialog(f.requireContext(), "Invalid URL")
            }
        }
            }
            1 -> {
                val f = host as RTWebViewFragment
        if (f.isAdded) {
            // Each arrow is shown at full alpha and is clickable only when the WebView has history
            // in that direction. Otherwise it is dimmed to half alpha.
            f.binding.backButton.alpha = if (f.binding.webView.canGoBack()) 1f else 0.5f
            f.binding.backButton.isClickable = f.binding.webView.canGoBack()
            f.binding.forwardButton.alpha = if (f.binding.webView.canGoForward()) 1f else 0.5f
            f.binding.forwardButton.isClickable = f.binding.webView.canGoForward()
            if (url == "about:blank") {
                DialogHelper.showErrorDialog(f.requireContext(), "Invalid URL")
            }
        }
            }
            else -> {
                super.onPageFinished(view, url)
            }
        }

    }

    private fun handleError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        when (kind) {
            else -> {

            }
        }
    }
}


/** A feed row's web view (WebViewHolder's binding). */
private val app.binding.ModalItemBinding.webView get() = content as WebView

/** The activity hosting a web page (AppFragment's host). */
private val AppFragment.hostActivity get() = host
