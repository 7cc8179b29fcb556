/*
 * Accepts a Boolean from a WebView value callback and does nothing with it.
 */
package com.torlarel.app.fragment;

import android.webkit.ValueCallback;

public final class BooleanResultCallback implements ValueCallback<Boolean> {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(Boolean obj) {
        Boolean bool = obj;
    }
}
