// Library-internal kinds of the merged class CallbackAdapter, moved out of CallbackAdapter.java verbatim, in their
// original order: these bodies name only library or SDK internals (the SDK core's session phase, datatransport's event
// store, a scheduler, a player visitor, success callbacks of Compose internals) that the served libraries run
// themselves; only the SDK copy LaunchStageRunnable (kind 17), which stays out, constructs one. Kept out of the build (excluded-sources.txt); each
// block says which lines of the first commit it held.
package app.activity.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.animation.AnimationCallback;
import app.compose2.MultiCaseFunction;
import app.core4.AppConfig;
import app.core4.CrashRuntime;
import app.core8.AppCoordinator;
import app.lifecycle2.TertiaryExecutor;
import app.locale.Core;
import app.logging.LogSink;
import app.logging.LogSource;
import app.logging.Restarter;
import app.logging.Subscriber;
import app.tasks8.Wrapper;
import app.video.StopMode;
import com.instabug.featuresrequest.ui.custom.q_2;
import features.Feature;
import filters.Filter;
import holders.SubscriberHolder;
import java.util.ArrayList;
import java.util.HashMap;
import lifecycle.Phase;
import listeners.FailureListener;
import listeners.ResultListener;
import logstats.DropReason;
import logstats.LogDropStats;
import player.ItemHolder;
import player.LoyaltyPresenter;
import player.PlayerVisitor;
import player.Playlist;
import prefs.PreferencesStore;
import presenters.Presenter;
import resultcallbacks.ResultCallback;
import scheduler.TaskScheduler;
import scheduling.ScheduledTask;
import scheduling.Scheduler;
import sessions.SessionInfo;
import taskcallbacks.TaskCallback;
import taskhosts.TaskHost;
import values.ValueListener;

// CallbackAdapter.java, first-commit line 91:
public final class CallbackAdapter implements FailureListener, ResultListener, ValueListener, ResultCallback, RefreshListener, InsetsListener, Scheduler, TaskCallback {

// CallbackAdapter.java, first-commit lines 100-115:
    @Override
    public void accept(Object obj) {
        // The phase is acted on only when it is FINISH, the core is not closed and Core.isActive()
        // holds; any other phase leaves everything as it was.
        Core core = (Core) this.target;
        if ((Phase) obj == Phase.FINISH && !core.closed && Core.isActive()) {
            // The fallback executor is stopped with STOP_DELETE and AppConfig's sdkDisabled flag
            // is cleared before the subscription is touched.
            TertiaryExecutor.getFallbackInstance().stop(StopMode.STOP_DELETE);
            CrashRuntime.getInstance();
            AppConfig.getInstance().sdkDisabled = false;
            // The subscription is disposed only if it is not disposed yet, so a second FINISH
            // causes no second dispose.
            if (!((PreferencesStore) core.subscription).isDisposed()) {
                ((PreferencesStore) core.subscription).dispose();
            }
        }

    }

// CallbackAdapter.java, first-commit lines 116-201:
    @Override
    public Object runDatabaseTask() {
        // The kind picks the database task. Each case runs in its own transaction that is ended in
        // finally, so if a query throws, setTransactionSuccessful is never reached and the changes
        // are rolled back.
        switch (this.kind) {
            case 16: {
                Subscriber subscriber = (Subscriber) (LogSource) this.target;
                int emptyCount = LogDropStats.emptyCount;
                // These headers and the empty drop map are filled through the Restarter passed to
                // readSingle below.
                AppCoordinator headers = new AppCoordinator();
                headers.secondary = null;
                headers.tertiary = new ArrayList<>();
                headers.quaternary = null;
                headers.primary = "";
                HashMap dropMap = new HashMap<>();
                SQLiteDatabase database = subscriber.getDatabase();
                database.beginTransaction();

                LogDropStats stats;
                try {
                    // Every row of log_event_dropped is fed to the Restarter, and readSingle's
                    // single result is returned as the LogDropStats.
                    stats = (LogDropStats) Subscriber.readSingle(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new Restarter(subscriber, dropMap, headers, 2));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return stats;
            }
            case 17: {
                Subscriber subscriber = (Subscriber) (LogSink) this.target;
                // The cutoff is the clock's time minus maxAgeMs. For example, a time of 1,000,000
                // and a maxAgeMs of 600,000 give 400,000, so events stamped before 400,000 are the
                // ones counted and deleted.
                long cutoff = subscriber.clock.now() - subscriber.config.maxAgeMs;
                SQLiteDatabase database = subscriber.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Old events are counted per transport before the delete, so that each
                    // transport's count can be recorded as dropped with MESSAGE_TOO_OLD. The same
                    // args array is used for the delete, so both statements use one cutoff.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            subscriber.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        // The cursor is closed even if recordDropped throws.
                        cursor.close();
                    }
                    // The result is the number of rows deleted, which is 0 when no event is older
                    // than the cutoff.
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return deleted;
            }
            case 18: {
                Subscriber subscriber = (Subscriber) (LogSource) ((SubscriberHolder) this.target).subscriber;
                SQLiteDatabase database = subscriber.getDatabase();
                database.beginTransaction();

                try {
                    // Clearing the drop records and stamping last_metrics_upload_ms happen in one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock's long value is concatenated straight into the UPDATE text, which
                    // has no bind arguments.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + subscriber.clock.now())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return null;
            }
            default: {
                q_2 card = (q_2) this.target;
                // Each Feature the Filter(6) query returns is submitted in order with 1 and false.
                // An empty result submits nothing, and the method returns null.
                for (Feature feature : (Iterable<Feature>) ((Subscriber) (LogSink) card.c).query(new Filter(6))) {
                    ((Presenter) card.d).submit(feature, 1, false);
                }
                return null;
            }
        }
    }

// CallbackAdapter.java, first-commit lines 202-213:
    @Override
    public void schedule(long j, ScheduledTask task) {
        // The same j goes to scheduleAt for kind 3 and to scheduleAfter for every other kind, and
        // both post on the TaskHost's handler.
        switch (this.kind) {
            case 3:
                TaskScheduler.scheduleAt(j, task, ((TaskHost) this.target).handler);
                break;
            default:
                TaskScheduler.scheduleAfter(j, task, ((TaskHost) this.target).handler);
        }
    }

// CallbackAdapter.java, first-commit lines 229-255:
    @Override
    public void invoke(Object obj) {
        // The target decides which visit method the PlayerVisitor receives. Kinds 10 and 13 both
        // end in visitPlaylist, with kind 13 reaching the track through the wrapper's item. Any
        // kind other than 10 through 13 treats the target as an ItemHolder.
        switch (this.kind) {
            case 10:
                Playlist track = (Playlist) this.target;
                ((PlayerVisitor) obj).visitPlaylist(track);
                return;
            case 11:
                Object presenter = this.target;
                ((PlayerVisitor) obj).visitPresenter((LoyaltyPresenter) presenter);
                return;
            case 12:
                Object session = this.target;
                ((PlayerVisitor) obj).visitSession((SessionInfo) session);
                return;
            case 13:
                Object wrapper = this.target;
                ((PlayerVisitor) obj).visitPlaylist(((Wrapper) wrapper).item.track);
                return;
            default:
                Object itemHolder = this.target;
                ((PlayerVisitor) obj).visitItem((ItemHolder) itemHolder);
        }
    }


// CallbackAdapter.java, first-commit lines 273-286:
    @Override
    public void onSuccess(Object obj) {
        // The success value is forwarded unchanged to the target, which must be an
        // AnimationCallback for kind 1 and a MultiCaseFunction for any other kind; a target of
        // another type makes the cast throw ClassCastException.
        switch (this.kind) {
            case 1:
                ((AnimationCallback) this.target).invoke(obj);
                break;
            default:
                ((MultiCaseFunction) this.target).invoke(obj);
        }

    }
}
