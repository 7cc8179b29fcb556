package app.feedback

import android.database.sqlite.SQLiteDatabase

/**
 * One schema step of the SDK's database: DatabaseMigrations runs the steps of each version in order.
 */
interface MigrationStep {
    fun migrate(database: SQLiteDatabase)
}
