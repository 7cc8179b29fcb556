package com.torlarel.app.fragment;

import android.webkit.JavascriptInterface;

public final class WebMessageBridge {
    public final GameWebViewFragment owner;

    public WebMessageBridge(GameWebViewFragment gameWebViewFragment) {
        this.owner = gameWebViewFragment;
    }

    /**
     * Page JavaScript calls this on a WebView background thread, not the main thread, so the
     * message is passed on with the fragment instead of touching views here.
     */
    @JavascriptInterface
    public final void onMessage(String str) {
        GameWebViewFragment gameWebViewFragment = this.owner;
        androidx.lifecycle.t_2 scope = androidx.lifecycle.w0_2.g(gameWebViewFragment);
        z50.f_2 dispatcher = s50.t0_2.a;
        s50.h0_2.l(scope, x50.p_2.a, null, new androidx.lifecycle.s_2(str, gameWebViewFragment, null, 1), 2);
    }
}
