/*
 * Lifecycle observer that runs an action at once unless its owner has stopped; after onStop the
 * action is held and then run at the next onStart.
 */
package app.activity.callbacks;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.functions.Function0;

public final class DeferredActionObserver implements DefaultLifecycleObserver {
    /**
     * Only one action is kept, so a later call while stopped replaces an earlier one.
     */
    public Function0 pendingAction;
    public boolean stopped = false;

    public final void runWhenStarted(Function0 action) {
        if (stopped) {
            pendingAction = action;
        } else {
            action.invoke();
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        stopped = false;
        if (pendingAction != null) {
            pendingAction.invoke();
            // Cleared after running so a later restart does not run it again.
            pendingAction = null;
        }
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        stopped = true;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }
}
