/*
 * Menu item click listener that runs a stored RemoteAction through RemoteActionInvoker and returns
 * true to mark the click as handled.
 */
package app.notification;

import android.app.RemoteAction;
import android.view.MenuItem;

import actions.RemoteActionInvoker;

public final class RemoteActionClickListener implements MenuItem.OnMenuItemClickListener {

    public final RemoteAction remoteAction;

    public RemoteActionClickListener(RemoteAction remoteAction) {
        this.remoteAction = remoteAction;
    }

    @Override public boolean onMenuItemClick(MenuItem item) {
        RemoteActionInvoker.invoke(remoteAction);
        return true;
    }
}
