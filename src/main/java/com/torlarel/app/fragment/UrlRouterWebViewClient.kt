package com.torlarel.app.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torlarel.app.model.RouteInfo
import app.config4.DialogHelper
import app.feed.ui.WebViewHolder
import app.logging.Logger
import java.util.Locale

class UrlRouterWebViewClient(
    val host: Any,
    val kind: Int
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return when (kind) {
            else -> {
                val f = host as WebViewHolder
        val url = request?.url.toString()
        Logger.tree.log()
        val status = if (url.lowercase(Locale.getDefault()).contains("inapp://success")) {
            if (url.contains("route") && url.contains("route_type")) {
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
            else ->
                super.onReceivedError(view, request, error)
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        when (kind) {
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
