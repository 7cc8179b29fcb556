package migration

import android.content.ContentValues

/**
 * Adds the sr_evaluated column and marks offline session replay metadata as ready for sync
 * when [type] is 0, otherwise creates a [SqliteMigration] on the same database.
 */
class NorlaVoMigration(private val migration: SqliteMigration, private val type: Int) : () -> Any {

    /**
     * Type 0 changes the database; any other type returns a new SqliteMigration with type 7.
     */
    override fun invoke(): Any = when (type) {
        0 -> {
            val database = migration.database
            // Existing sessions get sr_evaluated = 1 from the default.
            database.execSQL("ALTER TABLE session_table ADD COLUMN sr_evaluated   INTEGER  DEFAULT 1")

            val values = ContentValues()
            values.put("status", "READY_FOR_SYNC")
            // Only rows whose status is exactly OFFLINE change; other statuses keep their value.
            database.update(
                "session_replay_metadata",
                values,
                "status = ?",
                arrayOf("OFFLINE"),
            )
            Unit
        }
        else -> SqliteMigration(migration.database, 7)
    }
}
