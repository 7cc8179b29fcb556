/*
 * Wipes saved crash state and deletes three SQLite databases, and passes a Bundle to a parent
 * fragment manager under a fixed key. clearAppData does the crash-state cleanup first. It then
 * takes each database's own lock, closes that database and deletes its file by name, so other
 * holders of the lock never see it half closed. setAgeGateResult either delivers the result at
 * once or keeps it for later.
 */
package app.concurrent;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.i1_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.o1_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.q_2;

import app.cache.CacheDatabase;
import app.core6.AppDispatcher;
import app.crash.CrashStateUtils;
import app.data.DatabaseHelper;
import app.locale2.FileSizeUtils;
import app.records.Database;
import app.storage.DatabaseConnector;

import java.io.File;

public abstract class AppDataCleaner {

    public static volatile AppCleaner instance;

    public static void clearAppData() {
        CrashStateUtils.clearState();
        Context context = AppDispatcher.getAppContext();
        if (context != null) {
            // The state directory is emptied recursively before it is deleted, because File.delete
            // removes a directory only when it is empty.
            File file = CrashStateUtils.getStateFile(context, false);
            if (file != null && file.exists()) {
                FileSizeUtils.deleteRecursively(file);
                file.delete();
            }
        }
        CrashStateUtils.clearCrashData();
        CrashStateUtils.removeKey("non_fatal_state");
        // Without an application context no database file can be deleted, so all three databases
        // are left as they are.
        Context context2 = AppDispatcher.getAppContext();
        if (context2 != null) {
            synchronized (DatabaseConnector.getLock()) {
                DatabaseHelper helper = DatabaseConnector.helper;
                SQLiteOpenHelper dbHelper = (SQLiteOpenHelper) helper.openHelper;
                if (dbHelper != null) {
                    dbHelper.close();
                }
                // The field is set to null after closing so the shared helper does not keep
                // holding a closed connection.
                SQLiteClosable database = (SQLiteDatabase) helper.database;
                if (database != null) {
                    database.close();
                    helper.database = null;
                }
                // The file name comes from the open helper, so the file is deleted only when a
                // helper exists.
                if (dbHelper != null) {
                    context2.deleteDatabase(dbHelper.getDatabaseName());
                }
            }
            synchronized (Database.getLock()) {
                // Each store is closed before its file is deleted so the file is not still held
                // open.
                Database.database.close();
                context2.deleteDatabase(Database.database.getDatabaseName());
            }
            synchronized (CacheDatabase.getLock()) {
                CacheDatabase.database.close();
                context2.deleteDatabase(CacheDatabase.database.getDatabaseName());
            }
        }
    }

    public static final void setAgeGateResult(k0_2 fragment, Bundle result) {
        o1_2 manager = fragment.getParentFragmentManager();
        String key = "AGE_GATE_DATA";
        i1_2 observer = (i1_2) manager.n.get(key);
        if (observer != null) {
            // Deliver directly only when the listener's lifecycle is at least started; otherwise store it.
            q_2 state = ((a0_2) observer.a).d;
            if (state.isAtLeast(q_2.STARTED)) {
                observer.b.f(result);
            } else {
                manager.m.put(key, result);
            }
        } else {
            // With no listener registered for the key, the result goes into the manager's pending
            // map instead of being dropped.
            manager.m.put(key, result);
        }
        if (o1_2.P(2)) {
            Log.v("FragmentManager", "Setting fragment result with key AGE_GATE_DATA and result " + result);
        }
    }
}
