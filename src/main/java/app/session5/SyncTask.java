/*
 * Runnable whose kind picks the job. 0 clears synced sessions and then syncs sessions, logging any
 * failure. 1 refreshes the SdkManager. Any other value only reads a static field of
 * AlarmManagerSchedulerBroadcastReceiver.
 */
package app.session5;

import componentlocator.ComponentLocator;
import app.core7.Logger2;
import app.logging.SdkLogger;
import app.sdk.SdkManager;
import app.support2.ErrorMessages;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class SyncTask implements Runnable {
    public final int kind;

    public SyncTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Catching Throwable keeps a sync failure from escaping run to the thread that
                // executes this task; the same message goes to both loggers.
                try {
                    ComponentLocator locator = ComponentLocator.INSTANCE;
                    // Clearing runs first, so if it throws, syncSessions is skipped and only the
                    // error is logged.
                    SessionSyncUtils.clearSyncedSessions();
                    SessionSyncManager.syncSessions();
                } catch (Throwable th) {
                    String message = ErrorMessages.describe("Something Went Wrong while syncing Sessions", th);
                    Logger2.log(0, message, th);
                    SdkLogger.error("IBG-Core", message, th);
                }
                return;
            }
            case 1: {
                // getInstance is called before the static refresh, so the manager exists when it
                // is refreshed.
                SdkManager.getInstance();
                SdkManager.refresh();
                return;
            }
            default: {
                // Only touches the receiver class; nothing else to do.
                int unused = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
        }
    }

}
