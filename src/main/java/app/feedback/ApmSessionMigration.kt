package app.feedback

import android.database.sqlite.SQLiteDatabase
import app.core7.DatabaseMigrations

/**
 * The SDK's schema steps from 22 and 32: DatabaseMigrations holds their statements as the last arms of
 * rebuildSurveysTable and addNetworkClientErrorColumns.
 */
class ApmSessionMigration(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> DatabaseMigrations.rebuildSurveysTable(database, 22, 23)
            1 -> DatabaseMigrations.addNetworkClientErrorColumns(database, 32, 33)
        }
    }
}
