/*
 * Upgrades an app's on-device SQLite schema from the stored oldVersion to newer layouts. It uses
 * raw SQL plus ordered step objects, whose migrate(database) or execute(database) call does each
 * step's work. The functions written as when(oldVersion) handle one exact starting version per
 * case: each case replays a tail of one fixed sequence of step objects, and the case for the
 * highest handled version is usually inline SQL. From migrateToVersion35 upward the functions form
 * a chain: a range branch first calls the next lower link and then runs its own statements, while
 * the single-version branch runs only its own statements. Any version a function does not handle
 * goes to migrateDestructively, and the object keeps no state of its own beyond the database
 * passed in.
 */
package app.core7

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import apm.ApmFragmentSpansMigration
import app.core6.AppDispatcher
import app.feedback.ApmSessionMigration
import app.feedback.BugStore
import app.feedback.CoreTablesMigration
import app.feedback.ObjectPool
import app.feedback.ReadySurveysTask
import app.feedback.SessionBridge
import app.feedback.SubtitleDecoderFactory
import app.feedback.SurveyStore
import app.feedback.TimeTriggeredSurveysTask
import app.feedback.MilaTiaMigration
import dbutils.DatabaseUtils
import com.instabug.library.internal.storage.AttachmentManager
import com.instabug.library.internal.storage.DiskUtils
import com.instabug.library.util.InstabugSDKLogger
import sqlutils.execAll

/**
 * Holds no fields. Every function takes the open database and the two version numbers, but only
 * oldVersion selects the work. newVersion is only passed down the calls and finally printed in
 * migrateDestructively's log line. Each function either completes its branch or lets an exception
 * from execSQL or a step object leave it. A throw stops every statement that would have come after
 * it in that call and in the callers above it.
 */
object DatabaseMigrations {

    /**
     * Chain link that brings the schema to the fragment-span layout. For oldVersion 12 through 38
     * it first recurses through addUserModifiedColumn, so every lower link finishes before
     * anything here runs. For exactly 39 it runs only its own four statements, and any other value
     * goes to migrateDestructively. Worked case: with oldVersion 38, addUserModifiedColumn takes
     * its 38 branch (only the user_modified check); then the two span tables are created and the
     * two counters added.
     */
    fun createFragmentSpansTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // A when without a subject takes the first true condition from the top. Only one branch
        // can match, because the range ends at 38 and the exact case is 39. Values such as 11 or
        // 45 reach neither and fall to the destructive fallback.
        when {
            oldVersion in 12..38 -> {
                // The recursive call must stay first. The statements below belong to the newest
                // step, so running them before the lower links would apply them to a schema that
                // has not yet received the earlier changes.
                addUserModifiedColumn(database, oldVersion, newVersion)

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_fragment_spans ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "fragment_name TEXT," +
                        "app_launch_id TEXT DEFAULT  NULL ," +
                        "session_id INTEGER, " +
                        "CONSTRAINT session_id FOREIGN KEY (session_id) " +
                        "REFERENCES apm_session_table(session_id)  ON DELETE CASCADE  " +
                        ")",
                )

                // Events hang off a span through fragment_id, so the cascades run from session to
                // span to event. With enforcement on, removing one session row clears the matching
                // rows in both span tables in one delete.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_fragment_spans_events ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "event_name TEXT," +
                        "start_time INTEGER," +
                        "duration INTEGER," +
                        "fragment_id INTEGER, " +
                        "CONSTRAINT fragment_id FOREIGN KEY (fragment_id) " +
                        "REFERENCES apm_fragment_spans(id) ON DELETE CASCADE " +
                        ")",
                )

                // String.format fills the three slots in order. The type carries its own leading
                // space because the template has nothing between the second and third %s. The
                // result is "ALTER TABLE apm_session_meta_data ADD COLUMN
                // fragment_spans_total_count INTEGER DEFAULT 0", and existing metadata rows read 0
                // for the new column.
                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT 0".format(
                        "apm_session_meta_data",
                        "fragment_spans_total_count",
                        " INTEGER",
                    ),
                )

                // SQLite rejects ADD COLUMN for a name the table already has, and Android's
                // execSQL reports that as an exception. This step therefore needs both counter
                // columns to be absent when it runs.
                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT 0".format(
                        "apm_session_meta_data",
                        "fragment_spans_dropped_count",
                        " INTEGER",
                    ),
                )
            }
            // Exactly 39 skips the recursion and runs the same four statements as the range
            // branch. The two branches repeat the SQL text rather than sharing it. A change to
            // either schema needs the same change in the other, or a database upgraded from 39
            // will end up different from one upgraded from an older version.
            oldVersion == 39 -> {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_fragment_spans ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "fragment_name TEXT," +
                        "app_launch_id TEXT DEFAULT  NULL ," +
                        "session_id INTEGER, " +
                        "CONSTRAINT session_id FOREIGN KEY (session_id) " +
                        "REFERENCES apm_session_table(session_id)  ON DELETE CASCADE  " +
                        ")",
                )

                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_fragment_spans_events ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "event_name TEXT," +
                        "start_time INTEGER," +
                        "duration INTEGER," +
                        "fragment_id INTEGER, " +
                        "CONSTRAINT fragment_id FOREIGN KEY (fragment_id) " +
                        "REFERENCES apm_fragment_spans(id) ON DELETE CASCADE " +
                        ")",
                )

                // Same counter template and arguments as the range branch, so the metadata columns
                // come out identical whichever branch runs.
                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT 0".format(
                        "apm_session_meta_data",
                        "fragment_spans_total_count",
                        " INTEGER",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT 0".format(
                        "apm_session_meta_data",
                        "fragment_spans_dropped_count",
                        " INTEGER",
                    ),
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link above createFragmentSpansTables. For 12 through 39 it builds the span tables
     * first and then runs ApmFragmentSpansMigration(29).execute(database). For exactly 40 it runs
     * only that execute call, and anything else goes to migrateDestructively.
     */
    fun migrateFragmentSpans(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Branch order: range 12..39, then 40, then the fallback. Worked case: with oldVersion 39
        // the range branch matches, and createFragmentSpansTables(39) takes its own 39 branch
        // before the execute call below.
        when {
            oldVersion in 12..39 -> {
                // Order matters here. ApmFragmentSpansMigration runs against the schema this call
                // has just produced, so swapping the two lines would run it against the schema as
                // it stood before the span tables were created.
                createFragmentSpansTables(database, oldVersion, newVersion)
                // The number 29 is passed as it stands. Both branches use the same value, so the
                // 40 branch performs exactly the step that ends the range branch.
                ApmFragmentSpansMigration(29).execute(database)
            }
            oldVersion == 40 -> {
                ApmFragmentSpansMigration(29).execute(database)
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds network_latency_spans to both network log tables. Worked case:
     * oldVersion 40 enters the range branch, migrateFragmentSpans takes its 40 branch and runs
     * only ApmFragmentSpansMigration(29), and then both ALTERs run here. oldVersion 41 goes
     * straight to the two ALTERs, and anything outside 12..41 is destructive.
     */
    fun addNetworkLatencySpansColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..40 -> {
                migrateFragmentSpans(database, oldVersion, newVersion)

                // The column is TEXT with no default, so every existing row in both log tables
                // reads NULL for it. Both branches change the dangling table before
                // apm_network_log. If the first ALTER throws, the second table is left unchanged.
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN network_latency_spans " +
                        " TEXT",
                )

                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN network_latency_spans " +
                        " TEXT",
                )
            }
            // Exactly 41 runs the two ALTERs only, in the same dangling-first order as the range
            // branch.
            oldVersion == 41 -> {
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN network_latency_spans " +
                        " TEXT",
                )

                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN network_latency_spans " +
                        " TEXT",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that creates apm_compose_spans and its two counters; the function name is used as
     * it stands. Range 12 through 41 first recurses into addNetworkLatencySpansColumns. Exactly 42
     * runs only the three statements here, and anything else goes to migrateDestructively.
     */
    fun createSyriVexTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..41 -> {
                addNetworkLatencySpansColumns(database, oldVersion, newVersion)

                // Compose spans get span_id as their own autoincrement key and follow the same
                // session cascade through session_id. A row inserted without the optional columns
                // gets show_as_screen 0 and NULL for both timing columns. Readers therefore have
                // to handle NULL in duration_micros and start_timestamp_micros.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_compose_spans ( " +
                        "span_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "composable_name TEXT," +
                        "spans TEXT," +
                        "session_id INTEGER," +
                        "show_as_screen BOOLEAN DEFAULT  0 ," +
                        "duration_micros INTEGER DEFAULT  NULL ," +
                        "start_timestamp_micros INTEGER DEFAULT  NULL , " +
                        "CONSTRAINT session_id FOREIGN KEY (session_id) " +
                        "REFERENCES apm_session_table(session_id) ON DELETE CASCADE " +
                        ")",
                )

                // Both counters on apm_session_meta_data default to 0, so sessions recorded before
                // this step report zero compose spans, both total and dropped.
                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN compose_spans_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN compose_spans_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            // Exactly 42 creates the same table and counters with no recursion. The SQL repeats
            // the range branch word for word and must be kept in step with it.
            oldVersion == 42 -> {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_compose_spans ( " +
                        "span_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "composable_name TEXT," +
                        "spans TEXT," +
                        "session_id INTEGER," +
                        "show_as_screen BOOLEAN DEFAULT  0 ," +
                        "duration_micros INTEGER DEFAULT  NULL ," +
                        "start_timestamp_micros INTEGER DEFAULT  NULL , " +
                        "CONSTRAINT session_id FOREIGN KEY (session_id) " +
                        "REFERENCES apm_session_table(session_id) ON DELETE CASCADE " +
                        ")",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN compose_spans_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN compose_spans_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds external trace columns to both network log tables. Range 12 through 42
     * first calls createSyriVexTable, exactly 43 only adds the four columns, and other values go
     * to migrateDestructively. Each column is INTEGER DEFAULT NULL, so rows logged earlier carry
     * NULL trace ids and start times.
     */
    fun addExternalTraceColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..42 -> {
                createSyriVexTable(database, oldVersion, newVersion)

                // The range branch issues four separate execSQL calls: apm_network_log first, then
                // the dangling table, with the id before the start time in each.
                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN external_trace_id " +
                        " INTEGER DEFAULT NULL ",
                )

                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN external_trace_start_time_millis " +
                        " INTEGER DEFAULT NULL ",
                )

                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN external_trace_id " +
                        " INTEGER DEFAULT NULL ",
                )

                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "external_trace_start_time_millis " +
                        " INTEGER DEFAULT NULL ",
                )
            }
            oldVersion == 43 -> {
                // Exactly 43 passes the same four statements, in the same order, to execAll as
                // arguments instead of issuing them one by one.
                database.execAll(
                    "ALTER TABLE apm_network_log ADD COLUMN external_trace_id " +
                        " INTEGER DEFAULT NULL ",
                    "ALTER TABLE apm_network_log ADD COLUMN external_trace_start_time_millis " +
                        " INTEGER DEFAULT NULL ",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN external_trace_id " +
                        " INTEGER DEFAULT NULL ",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "external_trace_start_time_millis " +
                        " INTEGER DEFAULT NULL ",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that gives surveys_table a session_id column of TEXT defaulting to NULL. Range 12
     * through 43 recurses into addExternalTraceColumns first, and exactly 44 adds only the column.
     */
    fun addSurveysSessionIdColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..43 -> {
                addExternalTraceColumns(database, oldVersion, newVersion)

                // Worked case for oldVersion 42: addExternalTraceColumns(42) calls
                // createSyriVexTable(42), which matches its exact 42 branch and creates the
                // compose table. The external trace columns follow, and this ALTER runs last.
                database.execSQL(
                    "ALTER TABLE surveys_table ADD COLUMN session_id  TEXT " +
                        " DEFAULT   NULL ",
                )
            }
            oldVersion == 44 -> {
                // Splitting the text into " " and "DEFAULT   NULL " only changes whitespace, which
                // SQLite ignores between tokens. This branch therefore adds the same column as the
                // range branch.
                database.execSQL(
                    "ALTER TABLE surveys_table ADD COLUMN session_id  TEXT " +
                        " " +
                        "DEFAULT   NULL ",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that removes network_logs and instabug_logs completely, rows included. Range 12
     * through 44 first runs addSurveysSessionIdColumn, and exactly 45 runs only the two drops.
     */
    fun dropNetworkAndInstabugLogsTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..44 -> {
                addSurveysSessionIdColumn(database, oldVersion, newVersion)

                // IF EXISTS keeps the drop from failing on a database that never had the table.
                // Whatever rows the table held are gone afterwards, with no copy kept.
                database.execSQL("DROP TABLE IF EXISTS network_logs")
                database.execSQL("DROP TABLE IF EXISTS instabug_logs")
            }
            // Exactly 45 runs the same two drops in the same order, network_logs first.
            oldVersion == 45 -> {
                database.execSQL("DROP TABLE IF EXISTS network_logs")
                database.execSQL("DROP TABLE IF EXISTS instabug_logs")
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that creates apm_web_view_trace and adds its two counters to
     * apm_session_meta_data. Range 12 through 45 recurses into dropNetworkAndInstabugLogsTables
     * first, and exactly 46 runs only the three statements.
     */
    fun createWebViewTraceTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..45 -> {
                dropNetworkAndInstabugLogsTables(database, oldVersion, newVersion)

                // Each web view trace is tied to a UI trace through ui_trace_id, which is declared
                // to reference apm_ui_traces(id) with ON DELETE CASCADE. vitals_json stays NULL
                // unless written, and is_full_screen has no default. The statement ends in a
                // semicolon, which execSQL accepts at the end of its single statement.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_web_view_trace ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "url TEXT," +
                        "start_timestamp_micro INTEGER," +
                        "duration_micro INTEGER," +
                        "vitals_json TEXT DEFAULT  NULL ," +
                        "is_full_screen BOOLEAN," +
                        "ui_trace_id INTEGER, " +
                        "CONSTRAINT ui_trace_id, FOREIGN KEY  " +
                        "( ui_trace_id ) REFERENCES apm_ui_traces " +
                        "( id ) ON DELETE CASCADE );",
                )

                // The two counters default to 0, so every session's metadata reports zero web view
                // traces until something writes them.
                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN web_view_traces_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN web_view_traces_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            // Exactly 46 runs the same table creation and counters as the range branch, with no
            // recursion.
            oldVersion == 46 -> {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_web_view_trace ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "url TEXT," +
                        "start_timestamp_micro INTEGER," +
                        "duration_micro INTEGER," +
                        "vitals_json TEXT DEFAULT  NULL ," +
                        "is_full_screen BOOLEAN," +
                        "ui_trace_id INTEGER, " +
                        "CONSTRAINT ui_trace_id, FOREIGN KEY  " +
                        "( ui_trace_id ) REFERENCES apm_ui_traces " +
                        "( id ) ON DELETE CASCADE );",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN web_view_traces_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN web_view_traces_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds v2_session_sent to session_table. Range 12 through 46 first runs
     * createWebViewTraceTable, exactly 47 adds only the column, and other values go to
     * migrateDestructively.
     */
    fun addSessionV2SentColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..46 -> {
                createWebViewTraceTable(database, oldVersion, newVersion)

                // SQLite stores BOOLEAN as a number. DEFAULT 1 means every session row present
                // when the column is added reads 1, as does any later insert that leaves the
                // column out.
                database.execSQL(
                    "ALTER TABLE session_table ADD COLUMN v2_session_sent  BOOLEAN " +
                        " DEFAULT  1",
                )
            }
            // Exactly 47 runs the same single ALTER, so sessions carried over from 47 also read 1.
            oldVersion == 47 -> {
                database.execSQL(
                    "ALTER TABLE session_table ADD COLUMN v2_session_sent  BOOLEAN " +
                        " DEFAULT  1",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds anr_version and early_anr to anrs_table. Range 12 through 47 first runs
     * addSessionV2SentColumn, and exactly 48 adds only the two columns.
     */
    fun addAnrVersionColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..47 -> {
                addSessionV2SentColumn(database, oldVersion, newVersion)

                // Existing ANR rows take the declared default for anr_version and read 0 for
                // early_anr. anr_version is added before early_anr in both branches.
                database.execSQL(
                    "ALTER TABLE anrs_table ADD COLUMN anr_version  TEXT  DEFAULT  \"v1\"",
                )

                database.execSQL(
                    "ALTER TABLE anrs_table ADD COLUMN early_anr  BOOLEAN  DEFAULT  0",
                )
            }
            // Exactly 48 runs the same two ALTERs in the same order, without recursion.
            oldVersion == 48 -> {
                database.execSQL(
                    "ALTER TABLE anrs_table ADD COLUMN anr_version  TEXT  DEFAULT  \"v1\"",
                )

                database.execSQL(
                    "ALTER TABLE anrs_table ADD COLUMN early_anr  BOOLEAN  DEFAULT  0",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that creates the APM flow tables and two flow counters. Range 12 through 48 first
     * runs addAnrVersionColumns, and exactly 49 passes the same four statements to execAll. Worked
     * case for oldVersion 47: addAnrVersionColumns(47) runs addSessionV2SentColumn(47), which
     * takes its 47 branch; the ANR columns follow, and then the four statements here.
     */
    fun createApmFlowTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..48 -> {
                addAnrVersionColumns(database, oldVersion, newVersion)

                // A flow is tied to its APM session through apm_session_id, with a cascade on
                // session deletion. end_reason and is_ended both start at 0 when not given. The
                // three time columns and app_launch_id are plain INTEGER columns with no default,
                // so they are NULL unless written.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_flow ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "name TEXT," +
                        "start_time_stamp_mu INTEGER," +
                        "start_time_mu INTEGER," +
                        "end_time_mu INTEGER," +
                        "end_reason INTEGER DEFAULT  0 ," +
                        "first_core_session_id TEXT," +
                        "apm_session_id INTEGER," +
                        "app_launch_id INTEGER," +
                        "is_background BOOLEAN," +
                        "is_ended BOOLEAN DEFAULT  0 , " +
                        "CONSTRAINT apm_session_id FOREIGN KEY (apm_session_id) " +
                        "REFERENCES apm_session_table(session_id)  ON DELETE CASCADE  " +
                        ")",
                )

                // Attributes are key and value text pairs per flow. flow_id points at apm_flow(id)
                // with ON DELETE CASCADE, so with enforcement on, deleting a flow also removes its
                // attributes.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_flow_attribute ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "flow_id INTEGER,key TEXT,value TEXT, " +
                        "CONSTRAINT flow_id FOREIGN KEY (flow_id) " +
                        "REFERENCES apm_flow(id)  ON DELETE CASCADE  " +
                        ")",
                )
                // Counters follow the same pattern as the other APM features: both start at 0 on
                // every existing metadata row.
                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN apm_flow_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )

                database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN apm_flow_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            oldVersion == 49 -> {
                // Exactly 49 passes the same four statements to execAll, in the same order as the
                // range branch's separate calls.
                database.execAll(
                    "CREATE TABLE IF NOT EXISTS apm_flow ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "name TEXT," +
                        "start_time_stamp_mu INTEGER," +
                        "start_time_mu INTEGER," +
                        "end_time_mu INTEGER," +
                        "end_reason INTEGER DEFAULT  0 ," +
                        "first_core_session_id TEXT," +
                        "apm_session_id INTEGER," +
                        "app_launch_id INTEGER," +
                        "is_background BOOLEAN," +
                        "is_ended BOOLEAN DEFAULT  0 , " +
                        "CONSTRAINT apm_session_id FOREIGN KEY (apm_session_id) " +
                        "REFERENCES apm_session_table(session_id)  ON DELETE CASCADE  " +
                        ")",
                    "CREATE TABLE IF NOT EXISTS apm_flow_attribute ( " +
                        "id INTEGER PRIMARY KEY  AUTOINCREMENT ," +
                        "flow_id INTEGER,key TEXT,value TEXT, " +
                        "CONSTRAINT flow_id FOREIGN KEY (flow_id) " +
                        "REFERENCES apm_flow(id)  ON DELETE CASCADE  " +
                        ")",
                    "ALTER TABLE apm_session_meta_data ADD COLUMN apm_flow_total_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                    "ALTER TABLE apm_session_meta_data ADD COLUMN apm_flow_dropped_count " +
                        " INTEGER " +
                        " DEFAULT " +
                        " 0",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds five W3C trace columns to apm_network_log and the same five to
     * dangling_apm_network_log, ten ALTERs in all. Range 12 through 49 first runs
     * createApmFlowTables, and exactly 50 runs only the ten. Every column defaults to NULL, so
     * network logs captured earlier carry no W3C data.
     */
    fun addW3cTraceColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..49 -> {
                createApmFlowTables(database, oldVersion, newVersion)

                // The range branch issues the ten statements as two execSQL calls followed by two
                // execAll batches of four. The 50 branch groups them as four, four, one and one.
                // The grouping differs, but both run the same ten statements in the same order:
                // the five apm_network_log columns, then the five dangling ones.
                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN is_w3c_trace_id_captured " +
                        " BOOLEAN DEFAULT NULL",
                )

                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN w3c_trace_id_pid " +
                        " INTEGER DEFAULT NULL",
                )

                // This batch crosses tables: the last three apm_network_log columns, then the
                // first dangling column.
                database.execAll(
                    "ALTER TABLE apm_network_log ADD COLUMN w3c_trace_id_timestamp " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE apm_network_log ADD COLUMN generated_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                    "ALTER TABLE apm_network_log ADD COLUMN captured_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN is_w3c_trace_id_captured " +
                        " BOOLEAN DEFAULT NULL",
                )

                database.execAll(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN w3c_trace_id_pid " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN w3c_trace_id_timestamp " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN generated_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN captured_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                )
            }
            oldVersion == 50 -> {
                // Exactly 50 starts with the first four apm_network_log columns in one batch.
                database.execAll(
                    "ALTER TABLE apm_network_log ADD COLUMN is_w3c_trace_id_captured " +
                        " BOOLEAN DEFAULT NULL",
                    "ALTER TABLE apm_network_log ADD COLUMN w3c_trace_id_pid " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE apm_network_log ADD COLUMN w3c_trace_id_timestamp " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE apm_network_log ADD COLUMN generated_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                )
                // This batch also crosses tables: the last apm_network_log column, then the first
                // three dangling columns.
                database.execAll(
                    "ALTER TABLE apm_network_log ADD COLUMN captured_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN is_w3c_trace_id_captured " +
                        " BOOLEAN DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN w3c_trace_id_pid " +
                        " INTEGER DEFAULT NULL",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN w3c_trace_id_timestamp " +
                        " INTEGER DEFAULT NULL",
                )
                // The last two dangling columns are added one statement at a time, generated
                // before captured, as in the range branch.
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN generated_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                )
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN captured_w3c_trace_id " +
                        " TEXT DEFAULT NULL",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds app_launch_id to apm_fragment_spans as TEXT defaulting to NULL. Range
     * 12 through 50 first runs addW3cTraceColumns, exactly 51 runs the ALTER alone, and other
     * values go to migrateDestructively.
     */
    fun addFragmentSpansAppLaunchIdColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..50 -> {
                addW3cTraceColumns(database, oldVersion, newVersion)

                database.execSQL(
                    "ALTER TABLE apm_fragment_spans ADD COLUMN app_launch_id " +
                        " TEXT DEFAULT NULL",
                )
            }
            // Exactly 51 runs the same ALTER as the range branch, with no recursion.
            oldVersion == 51 -> {
                database.execSQL(
                    "ALTER TABLE apm_fragment_spans ADD COLUMN app_launch_id " +
                        " TEXT DEFAULT NULL",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds three columns to apm_compose_spans. Range 12 through 51 first runs
     * addFragmentSpansAppLaunchIdColumn, and exactly 52 runs only the three. The statements are
     * built into a list and run in list order with forEach, so show_as_screen is added before the
     * two timing columns.
     */
    fun addComposeSpanColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..51 -> {
                addFragmentSpansAppLaunchIdColumn(database, oldVersion, newVersion)
                // %S is the upper-casing form of %s. The type arguments are already upper case, so
                // the first entry becomes "ALTER TABLE apm_compose_spans ADD COLUMN show_as_screen
                // BOOLEAN  DEFAULT  0", whose doubled spaces SQLite skips. The two timing columns
                // come out as INTEGER with a NULL default.
                listOf(
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "show_as_screen",
                        " BOOLEAN",
                        "0",
                    ),
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "duration_micros",
                        " INTEGER",
                        " NULL ",
                    ),
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "start_timestamp_micros",
                        " INTEGER",
                        " NULL ",
                    ),
                ).forEach { database.execSQL(it) }
            }
            // Exactly 52 builds the same three statements and runs them in the same order.
            oldVersion == 52 -> {
                listOf(
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "show_as_screen",
                        " BOOLEAN",
                        "0",
                    ),
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "duration_micros",
                        " INTEGER",
                        " NULL ",
                    ),
                    "ALTER TABLE apm_compose_spans ADD COLUMN %s %S  DEFAULT  %s".format(
                        "start_timestamp_micros",
                        " INTEGER",
                        " NULL ",
                    ),
                ).forEach { database.execSQL(it) }
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * The widest chain link shown: 12 through 52 recurse, 53 drops the two execution trace tables
     * alone, and other values go to migrateDestructively. Worked case for oldVersion 12: each
     * lower link passes 12 down until applyCrashSteps runs its 21 steps, and then BugStore(2)
     * runs. The stack unwinds through every link's own statements, from the level column up to the
     * compose columns, and the two drops here run last.
     */
    fun dropExecutionTraceTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..52 -> {
                addComposeSpanColumns(database, oldVersion, newVersion)
                // Both tables and all their rows are removed. IF EXISTS keeps each statement from
                // failing where a table is absent, and both branches drop execution_traces first.
                database.execSQL("DROP TABLE IF EXISTS execution_traces")
                database.execSQL("DROP TABLE IF EXISTS execution_traces_attributes")
            }
            oldVersion == 53 -> {
                database.execSQL("DROP TABLE IF EXISTS execution_traces")
                database.execSQL("DROP TABLE IF EXISTS execution_traces_attributes")
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Handles starting versions 12, 14, 15 and 17 through 25; 13, 16 and every other value go to
     * migrateDestructively. For 12 through 24 it runs a list of step objects in array order, each
     * list being the tail of one fixed sequence that ends with BugStore(1). For 25 it creates
     * ndk_crashes_table directly. Worked case: oldVersion 23 runs CoreTablesMigration(1),
     * ObjectPool(1) and BugStore(1), the last three of the twelve steps that oldVersion 12 runs.
     */
    fun createNdkCrashesTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // forEach walks the array front to back, so the (0) steps always run before the (1)
            // steps. A step added to one case's list has to go in the same relative place in every
            // other case's list. Otherwise runs from different start versions stop matching.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            // Each start version past 12 drops one more leading entry: 14 skips ObjectPool(0), 15
            // also skips BugStore(0), and 17 starts at TimeTriggeredSurveysTask(0). 13 and 16 have
            // no list of their own.
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            // 24 is the last list case: ObjectPool(1) then BugStore(1). The next case, 25, does
            // its work as inline SQL rather than through a step object.
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                ).forEach { it.migrate(database) }
            // session_id is the primary key, so there is at most one NDK crash row per session id,
            // and a plain insert of a second row with the same id fails. sync_state starts at 0
            // and uuid at NULL when an insert leaves them out.
            25 -> database.execSQL("CREATE TABLE IF NOT EXISTS ndk_crashes_table ( " +
                "session_id TEXT PRIMARY KEY," +
                "crash_stack_trace TEXT," +
                "temp_server_token TEXT," +
                "sync_state INTEGER default 0," +
                "state_file TEXT," +
                "uuid TEXT DEFAULT NULL)")
            else ->
                migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Same pattern one version higher. Starts 12, 14, 15 and 17 through 25 replay step lists
     * ending with SurveyStore(1), and 26 adds threads_details to crashes_table as TEXT. Case 12
     * uses an explicit index loop and the other cases use forEach; everything else goes to
     * migrateDestructively.
     */
    fun addCrashesThreadsDetailsColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // The array has 13 entries and the loop walks indices 0 through 12, so every entry
            // runs, just as forEach would. If an entry is added or removed, the upper bound has to
            // move with it. A smaller bound leaves the last steps unrun; a larger one throws
            // ArrayIndexOutOfBoundsException.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            // 25 is the last list case here: BugStore(1) then SurveyStore(1), ahead of the inline
            // 26 branch.
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                ).forEach { it.migrate(database) }
            // The column has no default, so crash rows present before this statement read NULL for
            // threads_details.
            26 -> database.execSQL("ALTER TABLE crashes_table ADD COLUMN " +
                "threads_details TEXT")
            else ->
                migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists end with TimeTriggeredSurveysTask(1), and starting version 27 creates both network
     * trace attribute tables directly. Cases 12 and 14 loop by index and the rest use forEach;
     * unlisted values, including 13 and 16, go to migrateDestructively.
     */
    fun createNetworkTraceAttributesTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Fourteen entries, walked by indices 0 through 13, so all of them run.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).let { list ->
                    for (index in 0..13) {
                        list[index].migrate(database)
                    }
                }
            // Thirteen entries, walked by indices 0 through 12. This is one fewer than case 12
            // because ObjectPool(0) is not in this list.
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            // 26 is the last list case: SurveyStore(1) then TimeTriggeredSurveysTask(1).
            26 ->
                arrayOf(
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                ).forEach { it.migrate(database) }
            27 -> {
                // Attributes are key and value rows per network trace, linked through trace_id to
                // apm_network_log(log_id) with ON DELETE CASCADE. With enforcement on, removing a
                // log row also removes its attributes.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_network_traces_attributes ( " +
                        "attribute_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "trace_id INTEGER," +
                        "attribute_key TEXT," +
                        "attribute_value TEXT," +
                        "CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES " +
                        "apm_network_log(log_id) ON DELETE CASCADE " +
                        ")",
                )

                // This table mirrors the one above but references dangling_apm_network_log. Each
                // log table thus has its own attribute table, and cascades stay within one pair.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS dangling_apm_network_traces_attributes ( " +
                        "attribute_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "trace_id INTEGER," +
                        "attribute_key TEXT," +
                        "attribute_value TEXT," +
                        "CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES " +
                        "dangling_apm_network_log(log_id) ON DELETE CASCADE " +
                        ")",
                )
            }
            else ->
                migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Only starts 12, 14 and 15 are handled. 12 runs ObjectPool(0), BugStore(0) and
     * SurveyStore(0); 14 runs the last two; 15 runs nothing. Any other value, including 13, goes
     * to migrateDestructively.
     */
    fun applyInitialSessionSteps(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                ).forEach { step -> step.migrate(database) }
            // Unit is the branch's value, so no statement runs. Listing 15 explicitly keeps it out
            // of the else branch and its destructive fallback.
            15 -> Unit
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Handles 12, 14, 15 and 17, each running a tail of ObjectPool(0), BugStore(0),
     * SurveyStore(0), TimeTriggeredSurveysTask(0). Worked case: 15 runs SurveyStore(0) and then
     * TimeTriggeredSurveysTask(0), while 16 has no case and goes to migrateDestructively.
     */
    fun applyInitialLogSteps(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            // With one step left, 17 calls it directly without an array.
            17 -> TimeTriggeredSurveysTask(0).migrate(database)
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Starts 12, 14, 15 and 17 replay step lists ending in ReadySurveysTask(0). 18 rebuilds
     * session_table in place through a copy table, and everything else goes to
     * migrateDestructively.
     */
    fun rebuildSessionTableV18(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                ).forEach { step -> step.migrate(database) }
            // The copy table declares eighteen columns with no keys or constraints. The INSERT has
            // no column list, so the SELECT must name its columns in the same order as the CREATE.
            // Any other column of session_table is left behind and lost with the drop. The old
            // table is dropped before the rename because SQLite refuses to rename onto a name that
            // is already taken.
            18 -> database.execAll(
                "CREATE TABLE IF NOT EXISTS session_table_temp ( " +
                    "session_id TEXT," +
                    "started_at INTEGER," +
                    "duration INTEGER," +
                    "user_events TEXT," +
                    "user_attributes TEXT," +
                    "user_events_keys TEXT," +
                    "user_attributes_keys TEXT," +
                    "user_email TEXT," +
                    "uuid TEXT," +
                    "user_name TEXT," +
                    "os TEXT," +
                    "app_token TEXT," +
                    "device TEXT," +
                    "sdk_version TEXT," +
                    "app_version TEXT," +
                    "crash_reporting_enabled INTEGER," +
                    "users_page_enabled INTEGER," +
                    "sync_status INTEGER " +
                    ")",
                "INSERT INTO session_table_temp " +
                    "SELECT session_id,started_at,duration,user_events," +
                    "user_attributes,user_events_keys,user_attributes_keys,user_email," +
                    "uuid,user_name,os,app_token,device,sdk_version," +
                    "app_version,crash_reporting_enabled,users_page_enabled,sync_status " +
                    "FROM session_table",
                "DROP TABLE IF EXISTS session_table",
                "ALTER TABLE session_table_temp RENAME TO session_table",
            )
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Same shape one version higher: lists end with SessionBridge(0), and 19 runs the same
     * session_table rebuild as rebuildSessionTableV18's case 18, word for word.
     */
    fun rebuildSessionTableV19(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                ).forEach { step -> step.migrate(database) }
            // 18 is the last list case: ReadySurveysTask(0) then SessionBridge(0).
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                ).forEach { step -> step.migrate(database) }
            // The same four statements as the 18 rebuild, passed to execAll in order: create the
            // copy, copy eighteen columns by position, drop the original, rename the copy.
            19 -> database.execAll(
                "CREATE TABLE IF NOT EXISTS session_table_temp ( " +
                    "session_id TEXT," +
                    "started_at INTEGER," +
                    "duration INTEGER," +
                    "user_events TEXT," +
                    "user_attributes TEXT," +
                    "user_events_keys TEXT," +
                    "user_attributes_keys TEXT," +
                    "user_email TEXT," +
                    "uuid TEXT," +
                    "user_name TEXT," +
                    "os TEXT," +
                    "app_token TEXT," +
                    "device TEXT," +
                    "sdk_version TEXT," +
                    "app_version TEXT," +
                    "crash_reporting_enabled INTEGER," +
                    "users_page_enabled INTEGER," +
                    "sync_status INTEGER " +
                    ")",
                "INSERT INTO session_table_temp " +
                    "SELECT session_id,started_at,duration,user_events," +
                    "user_attributes,user_events_keys,user_attributes_keys,user_email," +
                    "uuid,user_name,os,app_token,device,sdk_version," +
                    "app_version,crash_reporting_enabled,users_page_enabled,sync_status " +
                    "FROM session_table",
                "DROP TABLE IF EXISTS session_table",
                "ALTER TABLE session_table_temp RENAME TO session_table",
            )
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12, 14, 15, 17, 18 and 19 end with MilaTiaMigration(0). Case 20 clears stored
     * crashes, bugs and the attachment directory instead of changing the schema, and other values
     * go to migrateDestructively.
     */
    fun clearCrashesAndBugsTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                ).forEach { step -> step.migrate(database) }
            // The debug log lines bracket the work so a run can be followed in output: "migration
            // 20_21" first, then the start and end of the attachment clean-up.
            20 -> {
                InstabugSDKLogger.d("IBG-Core", "migration 20_21")
                // With no app context nothing at all is deleted: the rows stay, the directory
                // stays, and the function returns normally without an error.
                if (AppDispatcher.getAppContext() != null) {
                    InstabugSDKLogger.d("IBG-Core", "clearBugsAndCrashesTables")
                    // Every row of both tables is deleted, but the tables and their columns stay.
                    // Rows go before files, so an exception while deleting rows leaves the
                    // attachment directory untouched.
                    database.execSQL("DELETE FROM crashes_table")
                    database.execSQL("DELETE FROM bugs_table")
                    // The context is read again here rather than kept from the check above, and it
                    // is passed straight to getAttachmentDirectory.
                    val context = AppDispatcher.getAppContext()
                    InstabugSDKLogger.d(
                        "IBG-Core",
                        "clearInstabugAttachmentDirectory started",
                    )
                    // The false argument is passed as it stands. A null result means there is no
                    // directory to delete.
                    val instabugAttachmentDirectory = AttachmentManager.getAttachmentDirectory(context, false)
                    if (instabugAttachmentDirectory != null) {
                        // The directory is deleted recursively, so everything under it is removed
                        // along with it.
                        AttachmentManager.deleteRecursive(instabugAttachmentDirectory)
                    } else {
                        // This return leaves the whole function, not just the branch. Nothing
                        // follows the when, so the only effect is that the "finished" log line is
                        // not written.
                        return
                    }
                    InstabugSDKLogger.d(
                        "IBG-Core",
                        "clearInstabugAttachmentDirectory finished",
                    )
                }
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 20 end with SubtitleDecoderFactory(0), and 21 creates anrs_table
     * directly. Other values, 13 and 16 among them, go to migrateDestructively.
     */
    fun createAnrsTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            // 20 is the last list case: MilaTiaMigration(0) then SubtitleDecoderFactory(0).
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                ).forEach { step -> step.migrate(database) }
            // The table is created with anr_version, early_anr and uuid already present. IF NOT
            // EXISTS leaves an existing anrs_table as it is, whatever its columns.
            21 -> database.execSQL("CREATE TABLE IF NOT EXISTS anrs_table (" +
                " anr_id TEXT, anr_main_thread_data TEXT," +
                " anr_rest_of_threads_data TEXT, anr_upload_state INTEGER," +
                " temporary_server_token TEXT, state TEXT," +
                " long_message TEXT DEFAULT \"\", anr_version TEXT " +
                "DEFAULT \"v1\" ,early_anr BOOLEAN DEFAULT 0," +
                "uuid TEXT DEFAULT NULL)")
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 21 end with ApmSessionMigration(0). 22 rebuilds surveys_table through a
     * copy table, and other values go to migrateDestructively.
     */
    fun rebuildSurveysTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            // 21 is the last list case: SubtitleDecoderFactory(0) then ApmSessionMigration(0).
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                ).forEach { step -> step.migrate(database) }
            22 -> {
                // The copy has 26 columns and the INSERT names 25 of them, leaving out
                // in_app_rating, so every copied survey gets in_app_rating 0 from its DEFAULT. The
                // INSERT and SELECT name the columns in the same order, with supportedLocales
                // before currentLocale, unlike the CREATE; because the columns are named, each
                // value still lands in the right column. survey_id is INTEGER PRIMARY KEY, so
                // copied ids keep their values, and two source rows with one id make the INSERT
                // fail.
                database.execAll(
                    "CREATE TABLE IF NOT EXISTS surveys_table_temp ( " +
                        "survey_id INTEGER PRIMARY KEY," +
                        "survey_type INTEGER," +
                        "in_app_rating INTEGER DEFAULT 0 ," +
                        "survey_title TEXT," +
                        "survey_token TEXT," +
                        "conditions_operator TEXT," +
                        "answered INTEGER," +
                        "dismissed_at INTEGER," +
                        "shown_at INTEGER," +
                        "isCancelled INTEGER," +
                        "attemptCount INTEGER," +
                        "eventIndex INTEGER," +
                        "shouldShowAgain INTEGER," +
                        "paused INTEGER," +
                        "sessionCounter INTEGER," +
                        "questions TEXT," +
                        "thanks_list TEXT," +
                        "targetAudiences TEXT," +
                        "customAttributes TEXT," +
                        "userEvents TEXT," +
                        "surveyState TEXT," +
                        "surveyTargeting TEXT," +
                        "surveyTriggerEvent TEXT," +
                        "isLocalized BOOLEAN," +
                        "currentLocale TEXT," +
                        "supportedLocales TEXT)",
                    "INSERT INTO surveys_table_temp" +
                        "(" +
                        "survey_id,survey_type,survey_title,survey_token,conditions_operator," +
                        "answered,dismissed_at,shown_at,isCancelled,attemptCount,eventIndex," +
                        "shouldShowAgain,paused,sessionCounter,questions,thanks_list," +
                        "targetAudiences,customAttributes,userEvents,surveyState," +
                        "surveyTargeting,surveyTriggerEvent,isLocalized,supportedLocales," +
                        "currentLocale" +
                        ") " +
                        "SELECT " +
                        "survey_id,survey_type,survey_title,survey_token,conditions_operator," +
                        "answered,dismissed_at,shown_at,isCancelled,attemptCount,eventIndex," +
                        "shouldShowAgain,paused,sessionCounter,questions,thanks_list," +
                        "targetAudiences,customAttributes,userEvents,surveyState," +
                        "surveyTargeting,surveyTriggerEvent,isLocalized,supportedLocales," +
                        "currentLocale" +
                        " FROM surveys_table",
                    "DROP TABLE IF EXISTS surveys_table",
                    "ALTER TABLE surveys_table_temp RENAME TO " +
                        "surveys_table",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 22 end with CoreTablesMigration(1). 23 creates experiments_table, and
     * other values go to migrateDestructively.
     */
    fun createExperimentsTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            // 22 is the last list case: ApmSessionMigration(0) then CoreTablesMigration(1).
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                ).forEach { step -> step.migrate(database) }
            // Each experiment is one TEXT value stored under an autoincrement id.
            23 -> database.execSQL("CREATE TABLE IF NOT EXISTS experiments_table (" +
                " experiment_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "experiment TEXT)")
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 23 end with ObjectPool(1). 24 adds production_usage to session_table
     * and rebuilds anrs_table, and other values go to migrateDestructively.
     */
    fun rebuildAnrsTableWithProductionUsage(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            // 23 is the last list case: CoreTablesMigration(1) then ObjectPool(1).
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                ).forEach { step -> step.migrate(database) }
            24 -> {
                // "Alter" is accepted because SQL keywords are case-insensitive. The anrs_table
                // copy has seven columns, and six are copied by name. long_message takes its
                // declared default in every copied row. Any column of the old anrs_table outside
                // those six is discarded with the drop.
                database.execAll(
                    "Alter TABLE session_table ADD COLUMN production_usage TEXT",
                    "CREATE TABLE IF NOT EXISTS anrs_table_temp (" +
                        " anr_id TEXT, anr_main_thread_data TEXT," +
                        " anr_rest_of_threads_data TEXT," +
                        " anr_upload_state INTEGER, temporary_server_token TEXT," +
                        " state TEXT, " +
                        "long_message TEXT DEFAULT \"\")",
                    "INSERT INTO anrs_table_temp" +
                        "(anr_id," +
                        "anr_main_thread_data," +
                        "anr_rest_of_threads_data," +
                        "anr_upload_state," +
                        "temporary_server_token," +
                        "state) " +
                        "SELECT " +
                        "anr_id," +
                        "anr_main_thread_data," +
                        "anr_rest_of_threads_data," +
                        "anr_upload_state," +
                        "temporary_server_token," +
                        "state " +
                        "FROM anrs_table",
                    "DROP TABLE IF EXISTS anrs_table",
                )

                // The rename runs after execAll, once the old anrs_table is gone. Running it
                // before the drop would collide with the existing name.
                database.execSQL(
                    "ALTER TABLE anrs_table_temp " +
                        "RENAME TO anrs_table",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 27 end with ReadySurveysTask(1). 28 adds isDismissible to
     * surveys_table, and other values go to migrateDestructively. Every list case here walks its
     * array by index instead of with forEach.
     */
    fun addSurveysDismissibleColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Fifteen entries, walked by indices 0 through 14. The bound falls by one with each
            // later start version, down to 0 through 1 for case 27, and is always the array size
            // minus one.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..14) {
                        list[index].migrate(database)
                    }
                }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..13) {
                        list[index].migrate(database)
                    }
                }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..11) {
                        list[index].migrate(database)
                    }
                }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..10) {
                        list[index].migrate(database)
                    }
                }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..9) {
                        list[index].migrate(database)
                    }
                }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..8) {
                        list[index].migrate(database)
                    }
                }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..7) {
                        list[index].migrate(database)
                    }
                }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..6) {
                        list[index].migrate(database)
                    }
                }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..5) {
                        list[index].migrate(database)
                    }
                }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..4) {
                        list[index].migrate(database)
                    }
                }
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..3) {
                        list[index].migrate(database)
                    }
                }
            26 ->
                arrayOf(
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..2) {
                        list[index].migrate(database)
                    }
                }
            // Two entries are left: TimeTriggeredSurveysTask(1) and ReadySurveysTask(1).
            27 ->
                arrayOf(
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                ).let { list ->
                    for (index in 0..1) {
                        list[index].migrate(database)
                    }
                }
            28 -> {
                // DEFAULT 1 means every survey stored before this step reads 1 for isDismissible.
                database.execSQL("ALTER TABLE surveys_table ADD COLUMN " +
                    "isDismissible BOOLEAN DEFAULT 1")
            }
            else ->
                migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * The fallback for every unhandled starting version in every function here. It logs at error
     * level and then runs CoreTablesMigration(0). The step lists elsewhere use
     * CoreTablesMigration(1) and (2), never (0), so that instance runs only on this path.
     */
    fun migrateDestructively(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        // Worked case: oldVersion 13 with newVersion 53 logs "Did not migrate from v13 to v53.
        // Falling back to destructive migration" under the "IBG-Core" tag.
        InstabugSDKLogger.e(
            "IBG-Core",
            "Did not migrate from v$oldVersion to " +
                "v$newVersion. Falling back to destructive migration",
        )
        // Runs after the log line, so the message is written before any change the step makes to
        // the database.
        CoreTablesMigration(0).migrate(database)
    }

    /**
     * Lists for 12 through 28 end with SessionBridge(1). 29 discards and recreates the crash, ANR,
     * bug and NDK crash tables, and other values go to migrateDestructively.
     */
    fun recreateCrashAndBugTables(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Sixteen entries, walked by indices 0 through 15.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..15) {
                        list[index].migrate(database)
                    }
                }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..14) {
                        list[index].migrate(database)
                    }
                }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..13) {
                        list[index].migrate(database)
                    }
                }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..11) {
                        list[index].migrate(database)
                    }
                }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..10) {
                        list[index].migrate(database)
                    }
                }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..9) {
                        list[index].migrate(database)
                    }
                }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..8) {
                        list[index].migrate(database)
                    }
                }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..7) {
                        list[index].migrate(database)
                    }
                }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..6) {
                        list[index].migrate(database)
                    }
                }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..5) {
                        list[index].migrate(database)
                    }
                }
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..4) {
                        list[index].migrate(database)
                    }
                }
            26 ->
                arrayOf(
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..3) {
                        list[index].migrate(database)
                    }
                }
            27 ->
                arrayOf(
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..2) {
                        list[index].migrate(database)
                    }
                }
            // 28 is the last list case: ReadySurveysTask(1) then SessionBridge(1).
            28 ->
                arrayOf(
                    ReadySurveysTask(1),
                    SessionBridge(1),
                ).let { list ->
                    for (index in 0..1) {
                        list[index].migrate(database)
                    }
                }
            29 -> {
                // All four tables are dropped with their rows before anything is created, so no
                // stored crash, ANR, bug or NDK crash outlasts this step.
                database.execAll(
                    "DROP TABLE IF EXISTS crashes_table",
                    "DROP TABLE IF EXISTS anrs_table",
                    "DROP TABLE IF EXISTS bugs_table",
                    "DROP TABLE IF EXISTS ndk_crashes_table",
                )

                // The new tables come with later columns already in place. crashes_table has
                // threads_details, fingerprint, level and uuid; anrs_table has anr_version,
                // early_anr and uuid; ndk_crashes_table has uuid. As a result,
                // addCrashLevelColumn's hasColumn check finds level on a crashes_table created
                // here and skips its ALTER and its update.
                database.execAll(
                    "CREATE TABLE IF NOT EXISTS bugs_table ( " +
                        "id TEXT," +
                        "temporary_server_token TEXT," +
                        "type TEXT," +
                        "message TEXT," +
                        "state TEXT," +
                        "bug_state TEXT," +
                        "view_hierarchy TEXT," +
                        "categories_list TEXT " +
                        ")",

                    "CREATE TABLE IF NOT EXISTS crashes_table " +
                        "( crash_id TEXT, " +
                        "temporary_server_token TEXT, " +
                        "crash_message TEXT, " +
                        "crash_state TEXT, " +
                        "state TEXT, " +
                        "handled INTEGER, " +
                        "retry_count INTEGER," +
                        "threads_details TEXT," +
                        "fingerprint TEXT DEFAULT NULL," +
                        "level INTEGER DEFAULT NULL," +
                        "uuid TEXT DEFAULT NULL)",

                    "CREATE TABLE IF NOT EXISTS anrs_table (" +
                        " anr_id TEXT, anr_main_thread_data TEXT," +
                        " anr_rest_of_threads_data TEXT," +
                        " anr_upload_state INTEGER, temporary_server_token TEXT," +
                        " state TEXT, " +
                        "long_message TEXT DEFAULT \"\", anr_version TEXT " +
                        "DEFAULT \"v1\" ,early_anr BOOLEAN DEFAULT 0," +
                        "uuid TEXT DEFAULT NULL)",

                    "CREATE TABLE IF NOT EXISTS ndk_crashes_table ( " +
                        "session_id TEXT PRIMARY KEY," +
                        "crash_stack_trace " +
                        "TEXT," +
                        "temp_server_token " +
                        "TEXT," +
                        "sync_state " +
                        "INTEGER " +
                        "default " +
                        "0," +
                        "state_file TEXT," +
                        "uuid TEXT DEFAULT NULL)",
                )
                // State files are removed only after the tables are rebuilt. The "crash_state"
                // argument is passed as it stands.
                DiskUtils.deleteStateFiles("crash_state")
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 29 end with MilaTiaMigration(1). 30 adds stitched-session and
     * UI-loading storage plus extra network log columns, and other values go to
     * migrateDestructively.
     */
    fun addStitchedSessionAndUiLoading(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Seventeen entries, walked by indices 0 through 16.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..16) {
                        list[index].migrate(database)
                    }
                }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..15) {
                        list[index].migrate(database)
                    }
                }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..14) {
                        list[index].migrate(database)
                    }
                }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..13) {
                        list[index].migrate(database)
                    }
                }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..11) {
                        list[index].migrate(database)
                    }
                }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..10) {
                        list[index].migrate(database)
                    }
                }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..9) {
                        list[index].migrate(database)
                    }
                }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..8) {
                        list[index].migrate(database)
                    }
                }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..7) {
                        list[index].migrate(database)
                    }
                }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..6) {
                        list[index].migrate(database)
                    }
                }
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..5) {
                        list[index].migrate(database)
                    }
                }
            26 ->
                arrayOf(
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..4) {
                        list[index].migrate(database)
                    }
                }
            27 ->
                arrayOf(
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..3) {
                        list[index].migrate(database)
                    }
                }
            28 ->
                arrayOf(
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..2) {
                        list[index].migrate(database)
                    }
                }
            // 29 is the last list case: SessionBridge(1) then MilaTiaMigration(1).
            29 ->
                arrayOf(
                    SessionBridge(1),
                    MilaTiaMigration(1),
                ).let { list ->
                    for (index in 0..1) {
                        list[index].migrate(database)
                    }
                }
            // One execAll batch followed by three execSQL calls. Each dangling log column is added
            // only after the matching apm_network_log column.
            30 -> {
                // stitched_session_lead defaults to 0 for existing sessions. apm_ui_loading allows
                // one row per UI trace because ui_trace_id is UNIQUE, and each stage points at a
                // loading row. With enforcement on, deleting a UI trace removes its loading row,
                // and that in turn removes its stages.
                database.execAll(
                    "ALTER TABLE session_table ADD COLUMN " +
                        "stitched_session_lead" +
                        " BOOLEAN DEFAULT 0",
                    "CREATE TABLE IF NOT EXISTS apm_ui_loading ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "ui_trace_id INTEGER UNIQUE ," +
                        "duration_micro INTEGER," +
                        "start_timestamp INTEGER," +
                        "type TEXT," +
                        " FOREIGN KEY (ui_trace_id) REFERENCES " +
                        "apm_ui_traces(id) ON DELETE CASCADE" +
                        " )",
                    "CREATE TABLE IF NOT EXISTS apm_ui_loading_stages ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "ui_loading_metric_id INTEGER," +
                        "stage TEXT," +
                        "duration INTEGER," +
                        " FOREIGN KEY (ui_loading_metric_id) REFERENCES " +
                        "apm_ui_loading(id) ON DELETE CASCADE" +
                        " )",
                    "ALTER TABLE apm_network_log ADD COLUMN " +
                        "graph_ql_query_name TEXT",
                )
                // server_side_error_message is added to apm_network_log outside the batch, after
                // graph_ql_query_name. Both are TEXT with no default, so older rows read NULL.
                database.execSQL(
                    "ALTER TABLE apm_network_log ADD COLUMN " +
                        "server_side_error_message" +
                        " TEXT",
                )

                // The dangling log table gets the same two columns in the same order.
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "graph_ql_query_name" +
                        " TEXT",
                )
                database.execSQL(
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "server_side_error_message" +
                        " TEXT",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Runs no SQL of its own. Every case from 12 through 31 runs step objects, and every list ends
     * with SubtitleDecoderFactory(1), which case 31 runs alone. 13, 16 and any value outside
     * 12..31 go to migrateDestructively.
     */
    fun applyApmUiSteps(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Eighteen entries, walked by indices 0 through 17.
            12 ->
                arrayOf(
                    ObjectPool(0),
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..17) {
                        list[index].migrate(database)
                    }
                }
            14 ->
                arrayOf(
                    BugStore(0),
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..16) {
                        list[index].migrate(database)
                    }
                }
            15 ->
                arrayOf(
                    SurveyStore(0),
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..15) {
                        list[index].migrate(database)
                    }
                }
            17 ->
                arrayOf(
                    TimeTriggeredSurveysTask(0),
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..14) {
                        list[index].migrate(database)
                    }
                }
            18 ->
                arrayOf(
                    ReadySurveysTask(0),
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..13) {
                        list[index].migrate(database)
                    }
                }
            19 ->
                arrayOf(
                    SessionBridge(0),
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..12) {
                        list[index].migrate(database)
                    }
                }
            20 ->
                arrayOf(
                    MilaTiaMigration(0),
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..11) {
                        list[index].migrate(database)
                    }
                }
            21 ->
                arrayOf(
                    SubtitleDecoderFactory(0),
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..10) {
                        list[index].migrate(database)
                    }
                }
            22 ->
                arrayOf(
                    ApmSessionMigration(0),
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..9) {
                        list[index].migrate(database)
                    }
                }
            23 ->
                arrayOf(
                    CoreTablesMigration(1),
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..8) {
                        list[index].migrate(database)
                    }
                }
            24 ->
                arrayOf(
                    ObjectPool(1),
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..7) {
                        list[index].migrate(database)
                    }
                }
            25 ->
                arrayOf(
                    BugStore(1),
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..6) {
                        list[index].migrate(database)
                    }
                }
            26 ->
                arrayOf(
                    SurveyStore(1),
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..5) {
                        list[index].migrate(database)
                    }
                }
            27 ->
                arrayOf(
                    TimeTriggeredSurveysTask(1),
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..4) {
                        list[index].migrate(database)
                    }
                }
            28 ->
                arrayOf(
                    ReadySurveysTask(1),
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..3) {
                        list[index].migrate(database)
                    }
                }
            29 ->
                arrayOf(
                    SessionBridge(1),
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..2) {
                        list[index].migrate(database)
                    }
                }
            // 30 is the last list case: MilaTiaMigration(1) then SubtitleDecoderFactory(1).
            30 ->
                arrayOf(
                    MilaTiaMigration(1),
                    SubtitleDecoderFactory(1),
                ).let { list ->
                    for (index in 0..1) {
                        list[index].migrate(database)
                    }
                }
            // With one step left, it is called directly without an array.
            31 -> SubtitleDecoderFactory(1).migrate(database)
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 31 end with ApmSessionMigration(1). 32 adds client error code and gRPC
     * method columns to both network log tables, and other values go to migrateDestructively.
     */
    fun addNetworkClientErrorColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Nineteen entries, walked by indices 0 through 18.
            12 -> arrayOf(
                ObjectPool(0),
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..18) {
                    list[index].migrate(database)
                }
            }
            14 -> arrayOf(
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..17) {
                    list[index].migrate(database)
                }
            }
            15 -> arrayOf(
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..16) {
                    list[index].migrate(database)
                }
            }
            17 -> arrayOf(
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..15) {
                    list[index].migrate(database)
                }
            }
            18 -> arrayOf(
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..14) {
                    list[index].migrate(database)
                }
            }
            19 -> arrayOf(
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..13) {
                    list[index].migrate(database)
                }
            }
            20 -> arrayOf(
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..12) {
                    list[index].migrate(database)
                }
            }
            21 -> arrayOf(
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..11) {
                    list[index].migrate(database)
                }
            }
            22 -> arrayOf(
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..10) {
                    list[index].migrate(database)
                }
            }
            23 -> arrayOf(
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..9) {
                    list[index].migrate(database)
                }
            }
            24 -> arrayOf(
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..8) {
                    list[index].migrate(database)
                }
            }
            25 -> arrayOf(
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..7) {
                    list[index].migrate(database)
                }
            }
            26 -> arrayOf(
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..6) {
                    list[index].migrate(database)
                }
            }
            27 -> arrayOf(
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..5) {
                    list[index].migrate(database)
                }
            }
            28 -> arrayOf(
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..4) {
                    list[index].migrate(database)
                }
            }
            29 -> arrayOf(
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..3) {
                    list[index].migrate(database)
                }
            }
            30 -> arrayOf(
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..2) {
                    list[index].migrate(database)
                }
            }
            // 31 is the last list case: SubtitleDecoderFactory(1) then ApmSessionMigration(1).
            31 -> arrayOf(
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
            ).let { list ->
                for (index in 0..1) {
                    list[index].migrate(database)
                }
            }
            32 -> {
                // client_side_error_code defaults to 0, so earlier network logs read 0 rather than
                // NULL, while grpc_method_name reads NULL. Both log tables receive both columns,
                // apm_network_log first.
                database.execAll(
                    "ALTER TABLE apm_network_log ADD COLUMN " +
                        "client_side_error_code" +
                        " INTEGER DEFAULT 0",
                    "ALTER TABLE apm_network_log ADD COLUMN " +
                        "grpc_method_name" +
                        " TEXT",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "client_side_error_code" +
                        " INTEGER DEFAULT 0",
                    "ALTER TABLE dangling_apm_network_log ADD COLUMN " +
                        "grpc_method_name" +
                        " TEXT",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Lists for 12 through 32 end with CoreTablesMigration(2). 33 drops bugs_table when it holds
     * no rows or cannot be queried, and other values go to migrateDestructively.
     */
    fun dropEmptyBugsTable(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // Twenty entries, walked by indices 0 through 19. CoreTablesMigration(2) is the first
            // entry in the sequence with argument 2.
            12 -> arrayOf(
                ObjectPool(0),
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..19) {
                    list[index].migrate(database)
                }
            }
            14 -> arrayOf(
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..18) {
                    list[index].migrate(database)
                }
            }
            15 -> arrayOf(
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..17) {
                    list[index].migrate(database)
                }
            }
            17 -> arrayOf(
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..16) {
                    list[index].migrate(database)
                }
            }
            18 -> arrayOf(
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..15) {
                    list[index].migrate(database)
                }
            }
            19 -> arrayOf(
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..14) {
                    list[index].migrate(database)
                }
            }
            20 -> arrayOf(
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..13) {
                    list[index].migrate(database)
                }
            }
            21 -> arrayOf(
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..12) {
                    list[index].migrate(database)
                }
            }
            22 -> arrayOf(
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..11) {
                    list[index].migrate(database)
                }
            }
            23 -> arrayOf(
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..10) {
                    list[index].migrate(database)
                }
            }
            24 -> arrayOf(
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..9) {
                    list[index].migrate(database)
                }
            }
            25 -> arrayOf(
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..8) {
                    list[index].migrate(database)
                }
            }
            26 -> arrayOf(
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..7) {
                    list[index].migrate(database)
                }
            }
            27 -> arrayOf(
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..6) {
                    list[index].migrate(database)
                }
            }
            28 -> arrayOf(
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..5) {
                    list[index].migrate(database)
                }
            }
            29 -> arrayOf(
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..4) {
                    list[index].migrate(database)
                }
            }
            30 -> arrayOf(
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..3) {
                    list[index].migrate(database)
                }
            }
            31 -> arrayOf(
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..2) {
                    list[index].migrate(database)
                }
            }
            // 32 is the last list case: ApmSessionMigration(1) then CoreTablesMigration(2).
            32 -> arrayOf(
                ApmSessionMigration(1),
                CoreTablesMigration(2),
            ).let { list ->
                for (index in 0..1) {
                    list[index].migrate(database)
                }
            }
            // The only branch in the object whose effect depends on stored data rather than on the
            // version alone. It reads the row count and not the schema.
            33 -> {
                // The bugs table is dropped when it is missing, empty or cannot be read
                try {
                    // Passing null for columns, selection, arguments, grouping, having and
                    // ordering selects every column of every row, which is enough to get the row
                    // count. A query against a table that does not exist throws, and the catch
                    // below takes that case.
                    val cursor: Cursor? = database.query("bugs_table", null, null, null, null, null, null)
                    // use closes the cursor when the block ends, even if the drop inside throws.
                    // The drop runs while the cursor is still open.
                    cursor.use {
                        // Example: zero rows gives count 0 and the table is dropped. One or more
                        // rows keeps the table with no change at all.
                        if (cursor == null || cursor.count <= 0) {
                            database.execSQL("DROP TABLE IF EXISTS bugs_table")
                        }
                    }
                } catch (e: Exception) {
                    // The catch takes any Exception, so any failure in the query or the count
                    // leads here. IF EXISTS keeps this drop from failing when the table is already
                    // gone, but an exception from the drop itself is not caught and leaves the
                    // function.
                    database.execSQL("DROP TABLE IF EXISTS bugs_table")
                }
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * The lowest link of the chain, called by migrateToVersion35 for starts 12 through 34. Each
     * list is a tail of the full 21-entry sequence from ObjectPool(0) to ObjectPool(2); for a
     * start of 17 or later it begins at index oldVersion minus 14. Worked case: oldVersion 30
     * begins at index 16 and runs five steps, MilaTiaMigration(1) through ObjectPool(2). 13 and 16
     * have no case and go to migrateDestructively.
     */
    fun applyCrashSteps(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when (oldVersion) {
            // The full sequence: twenty-one entries walked by indices 0 through 20, so a start of
            // 12 runs every step the object knows below BugStore(2).
            12 -> arrayOf(
                ObjectPool(0),
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..20) {
                    list[index].migrate(database)
                }
            }
            14 -> arrayOf(
                BugStore(0),
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..19) {
                    list[index].migrate(database)
                }
            }
            15 -> arrayOf(
                SurveyStore(0),
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..18) {
                    list[index].migrate(database)
                }
            }
            17 -> arrayOf(
                TimeTriggeredSurveysTask(0),
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..17) {
                    list[index].migrate(database)
                }
            }
            18 -> arrayOf(
                ReadySurveysTask(0),
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..16) {
                    list[index].migrate(database)
                }
            }
            19 -> arrayOf(
                SessionBridge(0),
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..15) {
                    list[index].migrate(database)
                }
            }
            20 -> arrayOf(
                MilaTiaMigration(0),
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..14) {
                    list[index].migrate(database)
                }
            }
            21 -> arrayOf(
                SubtitleDecoderFactory(0),
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..13) {
                    list[index].migrate(database)
                }
            }
            22 -> arrayOf(
                ApmSessionMigration(0),
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..12) {
                    list[index].migrate(database)
                }
            }
            23 -> arrayOf(
                CoreTablesMigration(1),
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..11) {
                    list[index].migrate(database)
                }
            }
            24 -> arrayOf(
                ObjectPool(1),
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..10) {
                    list[index].migrate(database)
                }
            }
            25 -> arrayOf(
                BugStore(1),
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..9) {
                    list[index].migrate(database)
                }
            }
            26 -> arrayOf(
                SurveyStore(1),
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..8) {
                    list[index].migrate(database)
                }
            }
            27 -> arrayOf(
                TimeTriggeredSurveysTask(1),
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..7) {
                    list[index].migrate(database)
                }
            }
            28 -> arrayOf(
                ReadySurveysTask(1),
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..6) {
                    list[index].migrate(database)
                }
            }
            29 -> arrayOf(
                SessionBridge(1),
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..5) {
                    list[index].migrate(database)
                }
            }
            30 -> arrayOf(
                MilaTiaMigration(1),
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..4) {
                    list[index].migrate(database)
                }
            }
            31 -> arrayOf(
                SubtitleDecoderFactory(1),
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..3) {
                    list[index].migrate(database)
                }
            }
            32 -> arrayOf(
                ApmSessionMigration(1),
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..2) {
                    list[index].migrate(database)
                }
            }
            // 33 is the last list case: CoreTablesMigration(2) then ObjectPool(2).
            33 -> arrayOf(
                CoreTablesMigration(2),
                ObjectPool(2),
            ).let { list ->
                for (index in 0..1) {
                    list[index].migrate(database)
                }
            }
            // 34 has a single step left, ObjectPool(2), called directly.
            34 -> ObjectPool(2).migrate(database)
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * For 12 through 34 it runs applyCrashSteps and then BugStore(2). For exactly 35 it runs
     * BugStore(2) alone, and other values go to migrateDestructively. Worked case: oldVersion 33
     * runs CoreTablesMigration(2) and ObjectPool(2) inside applyCrashSteps, then BugStore(2) here.
     */
    fun migrateToVersion35(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..34 -> {
                applyCrashSteps(database, oldVersion, newVersion)
                // BugStore(2) must follow applyCrashSteps so that it runs against the schema the
                // lower steps leave behind. It is the only BugStore step with argument 2 in the
                // whole object.
                BugStore(2).migrate(database)
            }
            oldVersion == 35 -> BugStore(2).migrate(database)
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that gives crashes_table a level column. Range 12 through 35 first runs
     * migrateToVersion35, and exactly 36 skips the recursion. In both branches the column is added
     * only when DatabaseUtils.hasColumn reports it absent, so a database that already has level
     * passes through with no ALTER and no update.
     */
    fun addCrashLevelColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..35 -> {
                migrateToVersion35(database, oldVersion, newVersion)
                // The guard keeps the ALTER from being issued against a table that already has
                // level, which SQLite would reject with an exception.
                if (DatabaseUtils.hasColumn(database, "crashes_table", "level").not()) {
                    database.execSQL(
                        "ALTER TABLE crashes_table ADD COLUMN " +
                            "level INTEGER DEFAULT NULL",
                    )

                    // Right after the ALTER, every row has level NULL. This update then sets level
                    // 2 on rows whose handled matches the bound "1". Example: a handled crash ends
                    // with level 2, and an unhandled one with handled 0 keeps NULL. The update
                    // sits in the same guarded block, so rows are rewritten only at the moment the
                    // column first appears.
                    database.update(
                        "crashes_table",
                        ContentValues().also {
                            it.put("level", 2)
                        },
                        "handled = ?",
                        arrayOf("1"),
                    )
                }
            }
            // Exactly 36 runs the same guard, ALTER and update, without recursion.
            oldVersion == 36 -> {
                if (DatabaseUtils.hasColumn(database, "crashes_table", "level").not()) {
                    database.execSQL(
                        "ALTER TABLE crashes_table ADD COLUMN " +
                            "level INTEGER DEFAULT NULL",
                    )

                    database.update(
                        "crashes_table",
                        ContentValues().also {
                            it.put("level", 2)
                        },
                        "handled = ?",
                        arrayOf("1"),
                    )
                }
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds uuid to the ANR, crash and NDK crash tables and core_session_version to
     * apm_session_table. Range 12 through 36 first runs addCrashLevelColumn, and exactly 37 runs
     * only the four ALTERs. These ALTERs have no column check, so each needs its column to be
     * absent when it runs.
     */
    fun addUuidColumns(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..36 -> {
                addCrashLevelColumn(database, oldVersion, newVersion)

                // The format produces "ALTER TABLE anrs_table ADD COLUMN uuid TEXT DEFAULT NULL".
                // The next two calls change only the table name.
                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "anrs_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "crashes_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "ndk_crashes_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                // Existing APM sessions read 'V2', a single-quoted SQL string literal, for
                // core_session_version, as do new rows that leave it out.
                database.execSQL(
                    "ALTER TABLE apm_session_table ADD COLUMN " +
                        "core_session_version " +
                        " TEXT DEFAULT 'V2'",
                )
            }
            // Exactly 37 runs the same four ALTERs in the same order: anrs, crashes, NDK crashes,
            // then the APM session table.
            oldVersion == 37 -> {
                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "anrs_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "crashes_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE %s ADD COLUMN %s%s DEFAULT NULL".format(
                        "ndk_crashes_table",
                        "uuid",
                        " TEXT",
                    ),
                )

                database.execSQL(
                    "ALTER TABLE apm_session_table ADD COLUMN " +
                        "core_session_version " +
                        " TEXT DEFAULT 'V2'",
                )
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }

    /**
     * Chain link that adds user_modified to network_logs, guarded by DatabaseUtils.hasColumn so it
     * is skipped when the column is already there. Range 12 through 37 first runs addUuidColumns,
     * and exactly 38 runs only the guarded ALTER. Other values go to migrateDestructively.
     */
    fun addUserModifiedColumn(
        database: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        when {
            oldVersion in 12..37 -> {
                addUuidColumns(database, oldVersion, newVersion)
                // Once the column is added, existing network log rows read 0 for user_modified.
                if (DatabaseUtils.hasColumn(database, "network_logs", "user_modified").not()) {
                    database.execSQL(
                        "ALTER TABLE network_logs ADD COLUMN " +
                            "user_modified " +
                            " BOOLEAN DEFAULT 0",
                    )
                }
            }
            oldVersion == 38 -> {
                if (DatabaseUtils.hasColumn(database, "network_logs", "user_modified").not()) {
                    // The SQL is split across the string pieces differently from the range branch,
                    // but the pieces join to exactly the same statement.
                    database.execSQL(
                        "ALTER TABLE network_logs ADD " +
                            "COLUMN user_modified " +
                            " BOOLEAN DEFAULT 0",
                    )
                }
            }
            else -> migrateDestructively(database, oldVersion, newVersion)
        }
    }
}
