/*
 * Checks the SDK database upgrades in DatabaseMigrations against real in-memory SQLite databases.
 * An old database starts from the minimal version-12 schema with two seeded rows, then runs, in
 * order, every single-version step below the wanted version. After the steps at 29, 39 and 42, the
 * columns those versions did not yet have are dropped. Each function in chain runs a whole range
 * of steps in one call, and the upgrade test requires its result to match, column for column, the
 * same steps run one at a time, with the seeded rows kept.
 */
package feedbacksdk

import android.database.sqlite.SQLiteDatabase
import app.core7.DatabaseMigrations as M
import app.feedback.BugStore
import app.feedback.ObjectPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK database's upgrades, on a real SQLite database brought to each old version by its own steps. */
@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationsTest {
    // The tables and columns of version 12 that the later steps alter, copy or empty.
    private val version12 = listOf(
        "CREATE TABLE user (uuid TEXT)",
        "CREATE TABLE user_attributes_table (key TEXT, value TEXT)",
        "CREATE TABLE session_table (session_id TEXT, started_at INTEGER, duration INTEGER, user_events TEXT, " +
            "user_attributes TEXT, user_email TEXT, uuid TEXT, user_name TEXT)",
        "CREATE TABLE crashes_table (crash_id TEXT)",
        "CREATE TABLE bugs_table (id TEXT)",
        "CREATE TABLE surveys_table (survey_id INTEGER PRIMARY KEY, survey_type INTEGER, survey_title TEXT, " +
            "survey_token TEXT, conditions_operator TEXT, answered INTEGER, dismissed_at INTEGER, shown_at INTEGER, " +
            "isCancelled INTEGER, attemptCount INTEGER, eventIndex INTEGER, shouldShowAgain INTEGER, paused INTEGER, " +
            "sessionCounter INTEGER, questions TEXT, thanks_list TEXT, targetAudiences TEXT, customAttributes TEXT, " +
            "userEvents TEXT, surveyState TEXT, surveyTargeting TEXT, surveyTriggerEvent TEXT, isLocalized BOOLEAN, " +
            "currentLocale TEXT, supportedLocales TEXT)",
        "CREATE TABLE network_logs (id INTEGER)",
        "CREATE TABLE instabug_logs (id INTEGER)",
        "CREATE TABLE apm_session_table (session_id INTEGER PRIMARY KEY)",
        "CREATE TABLE apm_session_meta_data (session_id INTEGER)",
        "CREATE TABLE apm_network_log (log_id INTEGER PRIMARY KEY)",
        "CREATE TABLE dangling_apm_network_log (log_id INTEGER PRIMARY KEY)",
        "CREATE TABLE apm_ui_traces (id INTEGER PRIMARY KEY)",
        "CREATE TABLE execution_traces (id INTEGER)",
        "INSERT INTO user_attributes_table (key, value) VALUES ('plan', 'gold')",
        "INSERT INTO surveys_table (survey_id, survey_title) VALUES (7, 'NPS')",
    )

    // The function whose chain ends at each of these versions.
    private val chain = mapOf(37 to M::addCrashLevelColumn, 51 to M::addW3cTraceColumns,
        52 to M::addFragmentSpansAppLaunchIdColumn, 54 to M::dropExecutionTraceTables)

    // The step from each version the code handles to the next one: each function's own last arm.
    private val steps: List<Pair<Int, (SQLiteDatabase) -> Unit>> = listOf(
        12 to { db: SQLiteDatabase -> ObjectPool(0).migrate(db) },
        14 to { db: SQLiteDatabase -> BugStore(0).migrate(db) },
        15 to { db: SQLiteDatabase -> M.applyInitialSessionSteps(db, 15, 17) },
    ) + listOf(
        M::applyInitialLogSteps, M::rebuildSessionTableV18, M::rebuildSessionTableV19, M::clearCrashesAndBugsTables,
        M::createAnrsTable, M::rebuildSurveysTable, M::createExperimentsTable, M::rebuildAnrsTableWithProductionUsage,
        M::createNdkCrashesTable, M::addCrashesThreadsDetailsColumn, M::createNetworkTraceAttributesTables,
        M::addSurveysDismissibleColumn, M::recreateCrashAndBugTables, M::addStitchedSessionAndUiLoading,
        M::applyApmUiSteps, M::addNetworkClientErrorColumns, M::dropEmptyBugsTable, M::applyCrashSteps,
        M::migrateToVersion35, M::addCrashLevelColumn, M::addUuidColumns, M::addUserModifiedColumn,
        M::createFragmentSpansTables, M::migrateFragmentSpans, M::addNetworkLatencySpansColumns, M::createSyriVexTable,
        M::addExternalTraceColumns, M::addSurveysSessionIdColumn, M::dropNetworkAndInstabugLogsTables,
        M::createWebViewTraceTable, M::addSessionV2SentColumn, M::addAnrVersionColumns, M::createApmFlowTables,
        M::addW3cTraceColumns, M::addFragmentSpansAppLaunchIdColumn, M::addComposeSpanColumns,
        M::dropExecutionTraceTables,
    ).mapIndexed { i, step -> (17 + i) to { db: SQLiteDatabase -> step(db, 17 + i, 18 + i) } }

    // The steps at 29, 39 and 42 run today's CREATE statements, which already declare columns that later
    // steps add (37, 48, 51 and 52 with no check): a database those versions created had them without.
    private val createdThen = mapOf(
        29 to listOf("anrs_table" to "uuid", "anrs_table" to "anr_version", "anrs_table" to "early_anr",
            "crashes_table" to "uuid", "crashes_table" to "level", "crashes_table" to "fingerprint",
            "ndk_crashes_table" to "uuid"),
        39 to listOf("apm_fragment_spans" to "app_launch_id"),
        42 to listOf("apm_compose_spans" to "show_as_screen", "apm_compose_spans" to "duration_micros",
            "apm_compose_spans" to "start_timestamp_micros"),
    )

    /** A database as the SDK of [version] left it. */
    private fun databaseAt(version: Int): SQLiteDatabase {
        // SQLiteDatabase.create(null) opens an in-memory database, so every call starts empty and
        // the two databases in a test share nothing.
        val db = SQLiteDatabase.create(null)
        version12.forEach(db::execSQL)
        // Only steps whose from-version is below the wanted version run. For example,
        // databaseAt(12) is the bare version-12 schema, databaseAt(36) ends with the step from 35,
        // and databaseAt(54) runs every step.
        for ((from, step) in steps.filter { it.first < version }) {
            step(db)
            // Dropping the columns right after their step means each later step meets the table as
            // that older version had it.
            createdThen[from]?.forEach { (table, column) -> db.execSQL("ALTER TABLE $table DROP COLUMN $column") }
        }
        return db
    }

    /**
     * Reads the two seeded values, the 'plan' attribute and a survey title; a table with no row
     * gives null.
     */
    private fun kept(db: SQLiteDatabase) = listOf(
        "SELECT value FROM user_attributes_table WHERE key = 'plan'", "SELECT survey_title FROM surveys_table",
    ).map { db.rawQuery(it, null).use { c -> if (c.moveToFirst()) c.getString(0) else null } }

    private fun schema(db: SQLiteDatabase): List<String> = db.rawQuery(
        "SELECT m.name || '.' || p.name FROM sqlite_master m, pragma_table_info(m.name) p WHERE m.type = 'table' " +
            "ORDER BY 1", null,
    ).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test
    fun upgradesFromEachVersionItHandles() {
        // The loop covers each from-version in steps: 12, 14, 15 and every version from 17 to 53.
        for ((version, _) in steps) {
            // A column that a rebuild on the way already declared stops the chain where it is added again.
            val target = when { version < 30 -> 37; version < 40 -> 51; version < 43 -> 52; else -> 54 }
            val stepByStep = databaseAt(version)
            // For version 45 the target is 54, so steps 45 through 53 run one by one. Version 12
            // goes through steps 12, 14, 15 and 17 through 36.
            steps.filter { it.first in version until target }.forEach { it.second(stepByStep) }
            val db = databaseAt(version)
            // The same kind of old database goes through the single chain function for its target,
            // so version 45 calls dropExecutionTraceTables(db, 45, 54).
            chain.getValue(target)(db, version, target)
            assertEquals("upgraded from $version", schema(stepByStep), schema(db))
            assertEquals(listOf("gold", "NPS"), kept(db))
        }
        // After every step, the latest schema holds late columns such as crashes_table.level, and
        // has no execution_traces or network_logs table.
        val latest = schema(databaseAt(54))
        assertTrue("crashes_table.level" in latest && "apm_compose_spans.start_timestamp_micros" in latest)
        assertTrue(latest.none { it.startsWith("execution_traces.") || it.startsWith("network_logs.") })
    }

    @Test
    fun unknownVersionFallsBackToTheDestructiveMigration() {
        val db = databaseAt(12)
        // 11 is below every from-version in steps.
        M.dropExecutionTraceTables(db, 11, 54)
        // Both queries still run and find no row, so the seeded tables exist again but are empty,
        // while network_logs is gone.
        assertEquals(listOf(null, null), kept(db))
        assertTrue("announcement_table.announcement_type" in schema(db) && "network_logs.id" !in schema(db))
    }
}
