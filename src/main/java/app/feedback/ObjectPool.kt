package app.feedback

import android.database.sqlite.SQLiteDatabase
import app.core7.DatabaseMigrations
import com.instabug.library.internal.storage.cache.db.migrations.d as UserLastSeenMigration
import com.instabug.library.internal.storage.cache.db.migrations.x as ApmExperimentsMigration

/**
 * The SDK's schema steps from 12 and 34, which the served SDK runs as its own step classes, and from 24,
 * whose statements DatabaseMigrations holds as the last arm of rebuildAnrsTableWithProductionUsage.
 */
class ObjectPool(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> UserLastSeenMigration().a(database)
            1 -> DatabaseMigrations.rebuildAnrsTableWithProductionUsage(database, 24, 25)
            2 -> ApmExperimentsMigration().a(database)
        }
    }
}
