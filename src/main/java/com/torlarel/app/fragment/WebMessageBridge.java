/*
 * Receives string messages from JavaScript in the game WebView and starts a coroutine for each one
 * in the fragment's lifecycle scope.
 */
package com.torlarel.app.fragment;

import android.webkit.JavascriptInterface;

public final class WebMessageBridge {
    public final GameWebViewFragment owner;

    public WebMessageBridge(GameWebViewFragment gameWebViewFragment) {
        this.owner = gameWebViewFragment;
    }

    @JavascriptInterface
    public final void onMessage(String str) {
        GameWebViewFragment gameWebViewFragment = this.owner;
        // JavascriptInterface methods run on a WebView background thread, so the work is
        // dispatched to the main thread; the lifecycle scope cancels it when the fragment is
        // destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(gameWebViewFragment),
                kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                new androidx.lifecycle.ScreenSuspendBlock(str, gameWebViewFragment, null, 1));
    }
}
