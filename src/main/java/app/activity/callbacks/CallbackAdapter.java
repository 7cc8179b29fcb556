package app.activity.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.animation.AnimationCallback;

import app.binding.DiscountCardBinding;

import app.comments.ItemListAdapter;
import app.comments.RedeemPointsListAdapter;
import app.comments.RefreshListener;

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

import com.torlarel.app.activity.SplashActivity;
import com.torlarel.app.login.LoginSignUpActivity;

import features.Feature;

import filters.Filter;

import holders.SubscriberHolder;

import insets.InsetsCompat;
import insets.InsetsInfo;
import insets.InsetsListener;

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

/**
 * kind selects the behaviour, and target must have the type that kind expects. Any mismatch throws
 * ClassCastException.
 */
public final class CallbackAdapter implements FailureListener, ResultListener, ValueListener, ResultCallback, RefreshListener, InsetsListener, Scheduler, TaskCallback {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public void accept(Object obj) {
        Core core = (Core) this.target;
        // Acts only on FINISH, while the core is not closed and is active. The isDisposed check
        // keeps the subscription from being disposed twice.
        if ((Phase) obj == Phase.FINISH && !core.closed && Core.isActive()) {
            TertiaryExecutor.getFallbackInstance().stop(StopMode.STOP_DELETE);
            CrashRuntime.getInstance();
            AppConfig.getInstance().sdkDisabled = false;
            if (!((PreferencesStore) core.subscription).isDisposed()) {
                ((PreferencesStore) core.subscription).dispose();
            }
        }

    }

    @Override
    public Object runDatabaseTask() {
        switch (this.kind) {
            case 16: {
                Subscriber subscriber = (Subscriber) (LogSource) this.target;
                int emptyCount = LogDropStats.emptyCount;
                AppCoordinator headers = new AppCoordinator();
                headers.secondary = null;
                headers.tertiary = new ArrayList<>();
                headers.quaternary = null;
                headers.primary = "";
                HashMap dropMap = new HashMap<>();
                SQLiteDatabase database = subscriber.getDatabase();
                // If reading throws, endTransaction in finally rolls the transaction back.
                database.beginTransaction();

                LogDropStats stats;
                try {
                    stats = (LogDropStats) Subscriber.readSingle(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new Restarter(subscriber, dropMap, headers, 2));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                return stats;
            }
            case 17: {
                Subscriber subscriber = (Subscriber) (LogSink) this.target;
                // Example: with now 10,000 and maxAgeMs 3,000, events stamped before 7,000 are
                // dropped.
                long cutoff = subscriber.clock.now() - subscriber.config.maxAgeMs;
                SQLiteDatabase database = subscriber.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Drops are recorded per transport before deleting. Both statements use the
                    // same cutoff in one transaction, so the counts match the deleted rows.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            subscriber.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Returns the number of deleted rows.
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
                    // Clearing the drop table and stamping the upload time commit together or not
                    // at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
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
                // Every feature the filter returns is submitted in order.
                for (Feature feature : (Iterable<Feature>) ((Subscriber) (LogSink) card.c).query(new Filter(6))) {
                    ((Presenter) card.d).submit(feature, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void schedule(long j, ScheduledTask task) {
        switch (this.kind) {
            case 3:
                // Kind 3 goes through scheduleAt, and every other kind through scheduleAfter.
                TaskScheduler.scheduleAt(j, task, ((TaskHost) this.target).handler);
                break;
            default:
                TaskScheduler.scheduleAfter(j, task, ((TaskHost) this.target).handler);
        }
    }

    @Override
    public void onRefresh() {
        switch (this.kind) {
            // Kinds 6 and 7 behave the same. Any other kind expects a RedeemPointsListAdapter.
            case 6:
                ((ItemListAdapter) this.target).addItem(1, null);
                return;
            case 7:
                ((ItemListAdapter) this.target).addItem(1, null);
                return;
            default:
                ((RedeemPointsListAdapter) this.target).addItem(1, null);
        }
    }

    @Override
    public void invoke(Object obj) {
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
            // Kind 13 unwraps the wrapper and visits its item's track as a playlist.
            case 13:
                Object wrapper = this.target;
                ((PlayerVisitor) obj).visitPlaylist(((Wrapper) wrapper).item.track);
                return;
            default:
                Object itemHolder = this.target;
                ((PlayerVisitor) obj).visitItem((ItemHolder) itemHolder);
        }
    }


    @Override
    public InsetsInfo onApplyWindowInsets(View view, InsetsInfo insetsCompat) {
        DiscountCardBinding binding = (DiscountCardBinding) this.target;
        int defaultValue = LoginSignUpActivity.defaultValue;
        // The top inset is replaced by 0, while the left, right and bottom insets are kept.
        return InsetsCompat.toCompat((ConstraintLayout) binding.layout,
                insetsCompat.withInsets(insetsCompat.getLeft(), 0, insetsCompat.getRight(), insetsCompat.getBottom()));
    }

    @Override
    public void onFailure(Exception e) {
        SplashActivity activity = (SplashActivity) this.target;
        int defaultFlag = SplashActivity.DEFAULT_FLAG;
        // Any failure reloads startup data, and the exception itself is ignored.
        activity.loadStartupData();
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // Kind 1 forwards to an AnimationCallback, and every other kind to a
            // MultiCaseFunction.
            case 1:
                ((AnimationCallback) this.target).invoke(obj);
                break;
            default:
                ((MultiCaseFunction) this.target).invoke(obj);
        }

    }
}
