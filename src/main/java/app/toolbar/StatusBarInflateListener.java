/*
 * Reacts when the toolbar content stub is inflated. On API levels above 34 it applies insets to
 * the new content view, with a callback built around the status bar filler view; on lower levels
 * it does nothing.
 */
package app.toolbar;

import android.os.Build;
import android.view.View;
import android.view.ViewStub;

import com.instabug.bug.R;

import app.compose2.MultiCaseFunction;
import app.support2.FeedElementClickListener;

public final class StatusBarInflateListener implements ViewStub.OnInflateListener {

    public final ToolbarFragment fragment;

    public StatusBarInflateListener(ToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInflate(ViewStub stub, View inflated) {
        ToolbarFragment toolbarFragment = this.fragment;
        if (Build.VERSION.SDK_INT > 34) {
            View statusBarFiller = toolbarFragment.findViewById(R.id.status_bar_filler);
            // Both the filler and the inflated view must exist, or no insets are applied.
            if (statusBarFiller == null || inflated == null) {
                return;
            }
            FeedElementClickListener.applyInsets(inflated, false, true, 655, new MultiCaseFunction(statusBarFiller, 23));
        }
    }
}
