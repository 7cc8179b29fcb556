/*
 * Applies one SQLite schema change to the given database, chosen by kind: 0 adds a type column to
 * user_attributes_table, 1 creates ndk_crashes_table if it is absent, and any other value adds a
 * fingerprint column to crashes_table.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase

class BugStore(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> {
                database.execSQL("ALTER TABLE user_attributes_table ADD COLUMN type INTEGER DEFAULT 0")
            }
            1 -> {
                database.execSQL("CREATE TABLE IF NOT EXISTS ndk_crashes_table ( session_id TEXT PRIMARY KEY,crash_stack_trace TEXT,temp_server_token TEXT,sync_state INTEGER default 0,state_file TEXT,uuid TEXT DEFAULT NULL)")
            }
            else -> {
                // Adds the fingerprint column only when the crashes table does not have it yet
                val result: Result<Boolean> = runCatching {
                    var hasColumn = false
                    // LIMIT 0 returns no rows but still exposes the table's column names, so the
                    // check costs almost nothing.
                    val cursor = database.rawQuery("SELECT * FROM crashes_table LIMIT 0", arrayOf<String>())
                    if (cursor != null) {
                        val columnIndex = try {
                            cursor.getColumnIndex("fingerprint")
                        } catch (e: Throwable) {
                            // Closes the cursor before rethrowing, so a failed lookup does not
                            // leave it open.
                            cursor.close()
                            throw e
                        }
                        if (columnIndex != -1) {
                            hasColumn = true
                        }
                        cursor.close()
                    }
                    return@runCatching hasColumn
                }
                // If the probe throws, for example because crashes_table is missing, the column is
                // treated as absent and the ALTER still runs.
                val exists = result.getOrDefault(false)
                if (!exists) {
                    database.execSQL("ALTER TABLE crashes_table ADD COLUMN fingerprint TEXT DEFAULT NULL;")
                }
            }
        }
    }
}
