package app.feedback

import android.database.sqlite.SQLiteDatabase
import app.core7.DatabaseMigrations
import com.instabug.library.internal.storage.cache.db.migrations.b as DestructiveMigration

/**
 * Kind 0 is the destructive fallback: the served SDK's own step drops every table and creates the current
 * schema. Kinds 1 and 2 are the schema steps from 23 and 33, whose statements DatabaseMigrations holds as
 * the last arms of createExperimentsTable and dropEmptyBugsTable.
 */
class CoreTablesMigration(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> DestructiveMigration().a(database)
            1 -> DatabaseMigrations.createExperimentsTable(database, 23, 24)
            2 -> DatabaseMigrations.dropEmptyBugsTable(database, 33, 34)
        }
    }
}
