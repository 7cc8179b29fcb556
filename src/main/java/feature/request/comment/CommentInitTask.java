/*
 * A Runnable that gives the presenter its starting values for the comment screen, in one of two
 * modes chosen at construction. Mode 0 reads the remembered name and the email, then hands both to
 * the presenter in an async task. Any other mode only refreshes the presenter's cached email.
 */
package feature.request.comment;

import android.content.SharedPreferences;

import app.core4.CrashRuntime;
import app.core4.MultiTaskHandler;
import app.executor.Executors2;
import app.identity.CrashUserEmail;

public final class CommentInitTask implements Runnable {

    public final int mode;
    public final FeatureRequestPresenter presenter;

    public CommentInitTask(FeatureRequestPresenter presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    // mode 0: load the stored name and email, otherwise: refresh the cached email
    @Override
    public final void run() {
        String str;
        switch (this.mode) {
            case 0:
                FeatureRequestPresenter obj = presenter;
                obj.getClass();
                CrashRuntime.instance().getClass();
                MultiTaskHandler handler = MultiTaskHandler.getInstance();
                if (handler != null) {
                    SharedPreferences shared = (SharedPreferences) MultiTaskHandler.getInstance().first;
                    if (shared != null) {
                        // Each missing step (no handler, no preferences, no stored key) falls back
                        // to an empty name.
                        str = shared.getString("entered_name", "");
                    } else {
                        str = "";
                    }
                } else {
                    str = "";
                }
                // An email already cached on the presenter wins over CrashUserEmail, so a value
                // stored by the refresh mode is reused.
                String str2 = obj.cacheKey != null ? obj.cacheKey : CrashUserEmail.getEmail();
                Executors2.executeAsync(new androidx.fragment.app.e_2(obj, str, str2, 8));
                return;

            default:
                FeatureRequestPresenter obj2 = presenter;
                obj2.getClass();
                obj2.cacheKey = CrashUserEmail.getEmail();
                return;
        }
    }
}
