/*
 * Broadcast receiver that, for any intent, hands a StartupTask carrying the context to Executors2
 * and does nothing else on the receiving thread.
 */
package app.providers2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.executor.Executors2;
import app.tasks2.StartupTask;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        Executors2.execute(new StartupTask(context, 6));

    }
}
