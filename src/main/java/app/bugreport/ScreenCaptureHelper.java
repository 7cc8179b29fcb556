/*
 * Static helpers for the report screen: one starts screen capture and the other builds a fragment
 * transaction. addFragment creates an androidx.fragment.app.a_2 on the given manager, then calls
 * m, calls d only when z is true, and finally calls h.
 */
package app.bugreport;

import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.fragment.app.o1_2;

import app.capture.PreconditionChecks;
import app.ui4.BaseFragment;
import app.ui4.ViewRef;

public abstract class ScreenCaptureHelper {

    public static void startScreenCapture(MediaProjectionManager mediaProjectionManager, ReportFragment reportFragment) {
        // When direct capture is allowed, the presenter starts it. Otherwise the system consent
        // screen is requested with code 3890, but only if a Context exists and the request check
        // passes.
        if (PreconditionChecks.canCaptureDirectly()) {
            ViewRef viewRef = reportFragment.presenter;
            if (viewRef != null) {
                ((FieldClickListener) ((ReportView) viewRef)).startCapture();
            }
        } else if (reportFragment.getContext() != null && PreconditionChecks.canRequestScreenCapture(reportFragment.getContext())) {
            // From API 34 the intent uses a default-display MediaProjectionConfig. Earlier
            // versions use the no-argument form.
            reportFragment.startActivityForResult(Build.VERSION.SDK_INT >= 34 ? mediaProjectionManager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay()) : mediaProjectionManager.createScreenCaptureIntent(), 3890);
        }
    }

    public static void addFragment(o1_2 fragmentManager, int i, BaseFragment baseFragment, String str, boolean z) {
        fragmentManager.getClass();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        transaction.m(i, baseFragment, str);
        if (z) {
            transaction.d(str);
        }
        transaction.h(true, true);
    }
}
