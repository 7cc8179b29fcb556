/*
 * Runnable with two jobs chosen by type. Type 0 works out an email and, when one is found, runs a
 * DispatchTask of kind 15 with it and the fragment on Executors2. It then queues a type 1
 * instance. Type 1 attaches a ReportTextWatcher to the fragment's title input if that view exists.
 */
package app.bugreport;

import android.widget.TextView;

import com.instabug.bug.o_2;

import app.core6.FeatureState;
import app.core7.CrashConfig;
import app.dispatch.DispatchTask;
import app.executor.Executors2;
import app.identity.CrashUserEmail;
import app.report.Bounds;
import app.text.StringUtils2;

public final class DeferredAction implements Runnable {

    public final int type;
    public final ReportFragment fragment;

    public DeferredAction(ReportFragment reportFragment, int i) {
        this.type = i;
        this.fragment = reportFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ReportFragment reportFragment = this.fragment;
                String str = null;
                String cachedEmail = CrashUserEmail.getCachedEmail();
                // A null or blank cached email falls back to the identified email, but only when
                // CRASHES_CUSTOM_IDENTIFIED_EMAIL is DISABLED; otherwise the fallback stays null.
                if (cachedEmail == null || StringUtils2.isBlank(cachedEmail)) {
                    cachedEmail = CrashConfig.getFeatureState("CRASHES_CUSTOM_IDENTIFIED_EMAIL") == FeatureState.DISABLED ? CrashUserEmail.getIdentifiedEmail() : null;
                }
                if (o_2.e().a_3 != null) {
                    Bounds bounds = o_2.e().a_3.bounds;
                    String str2 = bounds != null ? bounds.userEmail : null;
                    // A non-empty email already on bounds is used first. The fallback is used only
                    // when bounds, or its email, is null or empty. Nothing is dispatched when
                    // neither gives a value, or when a_3 is null.
                    if (str2 == null || str2.isEmpty()) {
                        if (cachedEmail != null && !cachedEmail.isEmpty()) {
                            str = cachedEmail;
                        }
                        str2 = str;
                    }
                    if (str2 != null) {
                        Executors2.execute(new DispatchTask(15, reportFragment, str2));
                    }
                }
                // The type 1 step is queued in every case, even when no email was dispatched.
                Executors2.execute(new DeferredAction(reportFragment, 1));
                return;
            default:
                ReportFragment reportFragment2 = this.fragment;
                TextView textView = reportFragment2.titleInput;
                if (textView != null) {
                    textView.addTextChangedListener(new ReportTextWatcher(reportFragment2, 0));
                    return;
                }
                return;
        }
    }
}
