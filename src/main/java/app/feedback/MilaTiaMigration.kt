package app.feedback

import android.database.sqlite.SQLiteDatabase
import app.core7.DatabaseMigrations

/**
 * The SDK's schema steps from 20 and 30: DatabaseMigrations holds their statements as the last arms of
 * clearCrashesAndBugsTables and addStitchedSessionAndUiLoading.
 */
class MilaTiaMigration(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> DatabaseMigrations.clearCrashesAndBugsTables(database, 20, 21)
            1 -> DatabaseMigrations.addStitchedSessionAndUiLoading(database, 30, 31)
        }
    }
}
