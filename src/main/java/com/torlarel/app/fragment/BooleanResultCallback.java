package com.torlarel.app.fragment;

import android.webkit.ValueCallback;

/**
 * Receives a Boolean from the WebView and ignores it completely.
 */
public final class BooleanResultCallback implements ValueCallback {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Object obj) {
        Boolean bool = (Boolean) obj;
    }
}
