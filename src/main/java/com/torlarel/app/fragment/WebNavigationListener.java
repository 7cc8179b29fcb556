/*
 * Click listener for an RTWebViewFragment that acts by code. Code 0 sends a back press to the host
 * activity, code 1 moves the web view forward in its history, and any other code moves it back.
 */
package com.torlarel.app.fragment;

import android.view.View;
import android.webkit.WebView;

import activities.HostActivity;

public final class WebNavigationListener implements View.OnClickListener {
    public final int action;
    public final RTWebViewFragment fragment;

    public WebNavigationListener(RTWebViewFragment rTWebViewFragment, int i) {
        this.action = i;
        this.fragment = rTWebViewFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                RTWebViewFragment rTWebViewFragment = this.fragment;
                HostActivity activity = rTWebViewFragment.getActivity();
                // Nothing happens when the fragment is detached and has no activity.
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            case 1:
                RTWebViewFragment rTWebViewFragment2 = this.fragment;
                // Checked first, so a tap with no forward history is a no-op.
                if (((WebView) rTWebViewFragment2.getBinding().provider).canGoForward()) {
                    ((WebView) rTWebViewFragment2.getBinding().provider).goForward();
                    return;
                }
                return;
            default:
                RTWebViewFragment rTWebViewFragment3 = this.fragment;
                // Reached by every code other than 0 and 1; on the first page of history the tap
                // does nothing.
                if (((WebView) rTWebViewFragment3.getBinding().provider).canGoBack()) {
                    ((WebView) rTWebViewFragment3.getBinding().provider).goBack();
                    return;
                }
                return;
        }
    }
}
