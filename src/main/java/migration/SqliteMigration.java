/*
 * Defines concrete SQLite schema migration steps, one per selector value, which getVersion maps to
 * database versions 3 through 18. The constructor stores the shared SQLiteDatabase and the
 * selector, and wraps a predecessor initializer in a Kotlin lazy. DbMigration.migrateTo asks
 * getPrevious for that predecessor and runs it before this step's runMigration, so the predecessor
 * is only built when this step's version exceeds the target. runMigration switches on the selector
 * and runs DDL on the database, either inline or through the inherited runGuarded. Every step
 * except selector 0 logs a failure and rethrows it unchecked, so it reaches migrateTo's caller.
 */
package migration;

import android.database.sqlite.SQLiteDatabase;

import app.tasks2.FinePrintPostRunnable;

import java.util.Arrays;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.Lazy;

import logging.Logger2;

/**
 * Each instance is one step, and VERSION picks its SQL, its reported version and its predecessor.
 * Example: new SqliteMigration(db, 2).migrateTo(11) sees getVersion() 12 > 11, forces the
 * predecessor and calls its migrateTo(11) if it is non-null, then creates session_replay_metadata;
 * migrateTo(12) runs nothing.
 */
public final class SqliteMigration extends DbMigration {

    // Selects which migration step this instance performs.
    public final int VERSION;
    /**
     * Every execSQL in runMigration targets this database; this class neither opens nor closes it.
     */
    public final SQLiteDatabase DATABASE;
    /**
     * Kotlin's lazy calls the initializer on the first getValue from getPrevious and caches the
     * result, so a step whose version is not above the target never builds its predecessor.
     */
    public final Lazy previousMigration;

    /**
     * Both final fields are set before previousMigration. Each initializer receives this, but it
     * only runs later, when getPrevious forces the lazy value.
     */
    public SqliteMigration(SQLiteDatabase db, int dbVersion) {
        super();
        this.DATABASE = db;
        this.VERSION = dbVersion;
        switch (dbVersion) {
            // Reached for selector 0 and for any value outside 1 to 15.
            default:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 20));
                return;
            case 1:
                // Step11Action, Step13Action to Step15Action, NorlaVoMigration and
                // SessionColumnsMigration are built with 1 here and with 0 where runMigration
                // hands them to runGuarded.
                previousMigration = kotlin.LazyKt.lazy(new Step11Action(this, 1));
                return;
            case 2:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 21));
                return;
            case 3:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 22));
                return;
            case 4:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 23));
                return;
            case 5:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 24));
                return;
            case 6:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 25));
                return;
            case 7:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 26));
                return;
            case 8:
                previousMigration = kotlin.LazyKt.lazy(new NorlaVoMigration(this, 1));
                return;
            case 9:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 28));
                return;
            case 10:
                previousMigration = kotlin.LazyKt.lazy(new FinePrintPostRunnable(this, 29));
                return;
            case 11:
                previousMigration = kotlin.LazyKt.lazy(new SessionColumnsMigration(this, 1));
                return;
            case 12:
                previousMigration = kotlin.LazyKt.lazy(new MigrationTask(this, 0));
                return;
            case 13:
                previousMigration = kotlin.LazyKt.lazy(new Step13Action(this, 1));
                return;
            case 14:
                previousMigration = kotlin.LazyKt.lazy(new Step14Action(this, 1));
                return;
            case 15:
                previousMigration = kotlin.LazyKt.lazy(new Step15Action(this, 1));
                return;
        }
    }

    @Override
    public final void runMigration() {
        // Only the selector is tested here. The number written in each inline log message is a
        // literal equal to getVersion() for that selector, not the selector itself.
        switch (VERSION) {
            case 0:
                // This runs outside any try, so an exception from execSQL goes straight to the
                // caller without the log entry the other steps write.
                DATABASE.execSQL("ALTER TABLE session_table ADD COLUMN rating_dialog_detection  TEXT DEFAULT NULL");
                return;

            // The inherited runGuarded logs any failure with getVersion(), 11 here, and rethrows
            // it unchanged.
            case 1: {  // version 11
                runGuarded(new Step11Action(this, 0));
                return;
            }

            case 2: {  // version 12
                Object result;
                // On success result holds Unit.INSTANCE, and any Throwable is wrapped by
                // ResultKt.createFailure. Only a non-null value from Result.a leads to the log and
                // rethrow below.
                try {
                    // Thanks to IF NOT EXISTS, running this on a database that already has the
                    // table changes nothing.
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS session_replay_metadata ( suuid TEXT,start_time INTEGER,partial_id INTEGER,status TEXT )");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    // Arrays.copyOf only builds the one-element argument array that String.format
                    // receives, holding the literal 12.
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(12)}, 1)), exception);
                    // sneakyThrow rethrows the original throwable, checked or not. The throw
                    // keyword is there because the compiler cannot see that sneakyThrow never
                    // returns.
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 3: {  // version 13
                Object result;
                try {
                    // Existing rows read the DEFAULT value 1 for sr_enabled. If the column is
                    // already present, SQLite raises an error, which the catch turns into a logged
                    // rethrow.
                    DATABASE.execSQL("ALTER TABLE session_table ADD COLUMN sr_enabled  INTEGER DEFAULT 1");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(13)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 4: {  // version 14
                Object result;
                try {
                    DATABASE.execSQL("ALTER TABLE bugs_table ADD COLUMN connection_error TEXT DEFAULT NULL");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(14)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 5: {  // version 15
                Object result;
                // Both CREATE statements share this try, so a failure in either is logged under
                // version 15. No transaction is opened in this method.
                try {
                    // ON CONFLICT IGNORE means an insert that repeats an existing
                    // features_flags_key is dropped silently instead of raising an error.
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS features_flags ( features_flags_id INTEGER PRIMARY KEY  AUTOINCREMENT ,features_flags_key TEXT NOT NULL,features_flags_value TEXT NULL , UNIQUE (features_flags_key) ON CONFLICT IGNORE);");
                    // UNIQUE on session_serial allows at most one flags row per session. SQLite
                    // applies the cascade delete only on a connection with foreign key enforcement
                    // turned on.
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS session_features_flags_table ( id INTEGER PRIMARY KEY  AUTOINCREMENT ,session_serial INTEGER UNIQUE ,features_flags_array TEXT, CONSTRAINT session_serial_foreign_key FOREIGN KEY (session_serial) REFERENCES session_table(session_serial) ON DELETE CASCADE);");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(15)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 6: {  // version 16
                Object result;
                try {
                    DATABASE.execSQL("ALTER TABLE bugs_table ADD COLUMN actionable_consent TEXT DEFAULT NULL");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(16)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 7: {  // version 17
                Object result;
                try {
                    // The two ALTERs run as separate statements. A failure in the second is still
                    // reported under version 17.
                    DATABASE.execSQL("ALTER TABLE bugs_table ADD COLUMN initial_frustrating_experience_id INTEGER DEFAULT 0");
                    DATABASE.execSQL("ALTER TABLE bugs_table ADD COLUMN backend_frustrating_experience_id TEXT DEFAULT NULL");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(17)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 8: {  // version 18
                runGuarded(new NorlaVoMigration(this, 0));
                return;
            }

            case 9: {  // version 3
                Object result;
                try {
                    // This creates bugs_table already holding the columns that the version 14, 16
                    // and 17 steps add with ALTER TABLE. IF NOT EXISTS leaves an existing table
                    // untouched.
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT,connection_error TEXT DEFAULT NULL,actionable_consent TEXT DEFAULT NULL,initial_frustrating_experience_id INTEGER,backend_frustrating_experience_id TEXT DEFAULT NULL )");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(3)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 10: {  // version 4
                Object result;
                try {
                    // Neither id nor uuid is declared a key here, so the schema accepts duplicate
                    // rows.
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS fatal_hangs_table ( id TEXT,temporary_server_token TEXT,message TEXT,fatal_hang_state TEXT,state TEXT,main_thread_details TEXT,threads_details TEXT,last_activity TEXT,uuid TEXT DEFAULT NULL)");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(4)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 11: {  // version 5
                // The failure log written by runGuarded reports version 5, taken from
                // getVersion().
                runGuarded(new SessionColumnsMigration(this, 0));
                return;
            }

            case 12: {  // version 6
                Object result;
                try {
                    DATABASE.execSQL("CREATE TABLE IF NOT EXISTS terminations_table ( id INTEGER,temporary_server_token TEXT,termination_state TEXT,state TEXT,uuid TEXT DEFAULT NULL)");
                    result = Unit.INSTANCE;
                } catch (Throwable t) {
                    result = ResultKt.createFailure(t);
                }
                Throwable exception = Result.a(result);
                if (exception != null) {
                    Logger2.d("IBG-Core", String.format("Error while migrating to DB version: %d}", Arrays.copyOf(new Object[]{Integer.valueOf(6)}, 1)), exception);
                    throw sneakyThrow(exception);
                }
                return;
            }

            case 13: {  // version 7
                runGuarded(new Step13Action(this, 0));
                return;
            }

            case 14: {  // version 8
                runGuarded(new Step14Action(this, 0));
                return;
            }

            // Covers selector 15 and any other value not listed; getVersion reports all of them as
            // 9.
            default: {  // version 9
                runGuarded(new Step15Action(this, 0));
                return;
            }
        }
    }

    /**
     * Every branch returns the same lazy value, because the selector only chose the initializer in
     * the constructor. A result that is not a DbMigration fails the cast with ClassCastException,
     * and a null result makes migrateTo go straight to runMigration.
     */
    @Override
    public final DbMigration getPrevious() {
        switch (VERSION) {
            case 0: return (DbMigration) previousMigration.getValue();
            case 1: return (DbMigration) previousMigration.getValue();
            case 2: return (DbMigration) previousMigration.getValue();
            case 3: return (DbMigration) previousMigration.getValue();
            case 4: return (DbMigration) previousMigration.getValue();
            case 5: return (DbMigration) previousMigration.getValue();
            case 6: return (DbMigration) previousMigration.getValue();
            case 7: return (DbMigration) previousMigration.getValue();
            case 8: return (DbMigration) previousMigration.getValue();
            case 9: return (DbMigration) previousMigration.getValue();
            case 10: return (DbMigration) previousMigration.getValue();
            case 11: return (DbMigration) previousMigration.getValue();
            case 12: return (DbMigration) previousMigration.getValue();
            case 13: return (DbMigration) previousMigration.getValue();
            case 14: return (DbMigration) previousMigration.getValue();
            default: return (DbMigration) previousMigration.getValue();
        }
    }

    @Override
    public final int getVersion() {
        // Selectors 0 to 8 map to versions 10 to 18, and 9 to 15 map to 3 to 9, so selector order
        // is not version order. Selector 9, for example, returns 3, the value migrateTo compares
        // with its target.
        switch (VERSION) {
            case 0: return 10;
            case 1: return 11;
            case 2: return 12;
            case 3: return 13;
            case 4: return 14;
            case 5: return 15;
            case 6: return 16;
            case 7: return 17;
            case 8: return 18;
            case 9: return 3;
            case 10: return 4;
            case 11: return 5;
            case 12: return 6;
            case 13: return 7;
            case 14: return 8;
            default: return 9;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as it is, with its
        // original type and stack trace.
        throw (T) thrown;
    }
}
