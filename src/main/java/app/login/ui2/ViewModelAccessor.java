/*
 * Returns one of three ViewModel objects from the login activity, chosen by kind: 0 gives the
 * default factory, 1 the ViewModelStore, and any other value the default creation extras. Each
 * call reads the activity's value afresh.
 */
package app.login.ui2;

import com.torlarel.app.login.LoginSignUpActivity;

import kotlin.jvm.functions.Function0;

public final class ViewModelAccessor implements Function0 {

    public final int kind;

    public final LoginSignUpActivity activity;

    public ViewModelAccessor(LoginSignUpActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
