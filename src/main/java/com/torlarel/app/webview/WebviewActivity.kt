package com.torlarel.app.webview

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.torlarel.app.utils.AppConstants

/** A page on its own screen: the terms the email sign-in (v2) links to. */
class WebviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // Links inside the page open here, not in a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(AppConstants.TAC_URL).orEmpty())
    }
}
