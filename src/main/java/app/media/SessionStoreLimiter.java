/*
 * Holds the current session record and maintains the stored session table in the local database.
 * enforceStoreLimit trims the table to a limit read from shared preferences and adds the number of
 * removed rows to a running dropped-count preference; resetSyncStatus deletes rows whose sync
 * status is 0. Both look up the database manager through the service locator on every call and do
 * nothing when it is absent. The two AppStateProvider arguments play separate roles: the first
 * supplies the switch and the limit, the second stores the dropped count.
 */
package app.media;

import android.content.SharedPreferences;

import app.callback2.ErrorCallback;
import app.core.Holder;
import app.quavitro.MultiRoleHandler;
import app.tasks6.TaskRunnable;

import apm.core.ServiceLocator;

import logs.AppLog;

import storage.DatabaseHelper;

import records.SessionRecord;

import connection.DatabaseConnector;

import rm.AppStateProvider;
import rm.PreferencesHolder;

import java.util.concurrent.Executor;

public final class SessionStoreLimiter implements ClientContext {
    public final Holder sessionHolder;
    public final PreferencesHolder preferencesProvider;
    public final AppLog sessionConfig;
    public final MultiRoleHandler errorReporter;
    /**
     * Volatile so a read without the lock still sees the latest record; getCurrentSession also
     * synchronizes on this instance.
     */
    public volatile SessionRecord currentSession;
    public final Executor executor;
    public TaskRunnable pendingTask;
    public final AppStateProvider preferences;

    public SessionStoreLimiter(AppStateProvider preferencesProvider, AppStateProvider preferences, Holder sessionHolder, MultiRoleHandler errorReporter, AppLog sessionConfig) {
        this.preferencesProvider = preferencesProvider;
        this.preferences = preferences;
        this.sessionHolder = sessionHolder;
        this.errorReporter = errorReporter;
        this.sessionConfig = sessionConfig;
        // The executor comes from the service locator, not from the caller.
        this.executor = ServiceLocator.getSyncExecutor();
    }

    public final void resetSyncStatus() {
        DatabaseConnector dbManager = ServiceLocator.getDatabaseManager();
        if (dbManager != null) {
            DatabaseHelper helper = dbManager.getHelper();
            // Removes every session whose sync_status column equals 0, with the value bound as the
            // string "0" through the placeholder.
            helper.delete("apm_session_table", "sync_status = ?", new String[]{String.valueOf(0)});
            synchronized (helper) {
            }
        }
    }

    public final synchronized SessionRecord getCurrentSession() {
        return currentSession;
    }

    // Deletes the oldest stored sessions above the configured limit and counts how many were dropped.
    public final void enforceStoreLimit() {
        // Both providers must be present: the first for the switch and the limit, the second for
        // storing the dropped count.
        if (preferences != null && preferencesProvider != null) {
            SharedPreferences sharedPreferences = ((AppStateProvider) preferencesProvider).sharedPreferences;
            // A missing preferences file counts as disabled, so trimming happens only once the
            // flag is stored as true.
            if (sharedPreferences != null ? sharedPreferences.getBoolean("SESSION_STORE_LIMIT_ENABLED", false) : false) {
                // The default of 300 applies both when the file is missing and when the key is
                // absent.
                int limit = 300;
                if (sharedPreferences != null) {
                    limit = sharedPreferences.getInt("SESSION_STORE_LIMIT", 300);
                }
                // Errors are reported through the handler held in sessionHolder, whose target must
                // be an ErrorCallback for the cast in the catch block to succeed.
                MultiRoleHandler handler = (MultiRoleHandler) sessionHolder.value;
                int dropCount = 0;
                try {
                    StringBuilder sb = new StringBuilder();
                    // Descending order with LIMIT selects the rows with the highest session_id
                    // values, which are the ones kept.
                    String str = "SELECT session_id FROM apm_session_table ORDER BY session_id DESC LIMIT ";
                    sb.append(str);
                    sb.append(limit);
                    String ids = sb.toString();
                    DatabaseConnector dbManager = ServiceLocator.getDatabaseManager();
                    if (dbManager != null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(ids);
                        String str2 = "session_id NOT IN (";
                        // With limit 300 the clause becomes session_id NOT IN (SELECT session_id
                        // FROM apm_session_table ORDER BY session_id DESC LIMIT 300), so a table
                        // of 350 rows loses the 50 with the lowest ids.
                        sb2.insert(0, str2);
                        sb2.append(')');
                        String where = sb2.toString();
                        DatabaseHelper helper = dbManager.getHelper();
                        // The delete count becomes the number dropped; it stays 0 when the manager
                        // is missing or the delete throws.
                        int n = helper.delete("apm_session_table", where, null);
                        dropCount = n;
                    }
                } catch (Exception exception) {
                    ((ErrorCallback) handler.target).onError2(exception);
                }
                // Only a positive drop touches the counter, so a run that removes nothing writes
                // no preference.
                if (dropCount > 0) {
                    AppStateProvider preferences2 = preferences;
                    SharedPreferences sharedPreferences2 = preferences2.sharedPreferences;
                    // The count accumulates across runs: a stored 20 plus 50 dropped now gives 70.
                    int count = (sharedPreferences2 != null ? sharedPreferences2.getInt("DROPPED_SESSION_COUNT_STORE_LIMIT", 0) : 0) + dropCount;
                    SharedPreferences.Editor editor = preferences2.editor;
                    if (editor != null) {
                        // apply() writes in the background; nothing is stored when the editor is
                        // null.
                        editor.putInt("DROPPED_SESSION_COUNT_STORE_LIMIT", count).apply();
                    }
                }
            }
        }
    }
}
