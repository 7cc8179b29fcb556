/*
 * Deferred supplier of one MainActivity view-model source, picked by index on each invoke: 0
 * returns the default factory, 1 the view-model store, and any other value the default creation
 * extras.
 */
package app.activity.callbacks;

import com.torlarel.app.activity.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityProviderSupplier implements Function0 {
    public final int index;
    public final MainActivity activity;

    public ActivityProviderSupplier(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return activity.getDefaultViewModelProviderFactory();
            case 1:
                return activity.getViewModelStore();
            default:
                return activity.getDefaultViewModelCreationExtras();
        }
    }
}
