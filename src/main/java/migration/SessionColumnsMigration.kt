package migration

/**
 * Adds the session random id, locale and screen size columns when [type] is 0,
 * otherwise creates a [SqliteMigration] on the same database.
 */
class SessionColumnsMigration(private val migration: SqliteMigration, private val type: Int) : () -> Any {
    /**
     * Runs SQL only for type 0; any other type returns a new SqliteMigration with type 0.
     */
    override fun invoke(): Any = when (type) {
        0 -> {
            val database = migration.database
            // Existing rows take the defaults: -1 here, NULL for locale and screen_size.
            database.execSQL("Alter Table session_table ADD COLUMN  session_random_id  INTEGER DEFAULT -1 ")

            database.execSQL("ALTER TABLE session_table ADD COLUMN  locale  TEXT DEFAULT NULL ")

            database.execSQL("ALTER TABLE session_table ADD COLUMN  screen_size  TEXT DEFAULT NULL ")
            Unit
        }
        else -> SqliteMigration(migration.database, 0)
    }
}
