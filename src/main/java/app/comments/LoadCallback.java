/*
 * Called by BaseListAdapter.reload to start a load, receiving a BooleanPrefsAction for that
 * adapter.
 */
package app.comments;

import app.prefs.BooleanPrefsAction;

public interface LoadCallback {
    void onLoad(BooleanPrefsAction onComplete);
}
