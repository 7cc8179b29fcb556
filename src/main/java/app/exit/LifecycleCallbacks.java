/*
 * Callback contract for attach, configure, resume, pause, view teardown and detach events.
 */
package app.exit;

import android.content.Context;

import app.features2.CoreEvent;

public interface LifecycleCallbacks {
    void onAttach(Context context);

    void onConfigure(CoreEvent coreEvent);

    void onDestroyView();

    void onDetach(Context context);

    void onPause();

    void onResume();
}
