/*
 * Applies one of two schema migrations, picked by the type given to the constructor. Type 0
 * rebuilds session_table through a temporary copy that keeps a fixed column list. Any other value
 * adds a dismissibility flag to surveys_table.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import dbutil.MigrationUtility

class ReadySurveysTask(@JvmField val type: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (type) {
            0 -> {
                // The four statements run in order: the copy must finish before the drop, or the
                // rows are gone. Only the columns named in the SELECT survive the rebuild.
                MigrationUtility.execAll(database,
                        "CREATE TABLE IF NOT EXISTS session_table_temp ( session_id TEXT,started_at INTEGER,duration INTEGER,user_events TEXT,user_attributes TEXT,user_events_keys TEXT,user_attributes_keys TEXT,user_email TEXT,uuid TEXT,user_name TEXT,os TEXT,app_token TEXT,device TEXT,sdk_version TEXT,app_version TEXT,crash_reporting_enabled INTEGER,users_page_enabled INTEGER,sync_status INTEGER )",

                        "INSERT INTO session_table_temp SELECT session_id,started_at,duration,user_events,user_attributes,user_events_keys,user_attributes_keys,user_email,uuid,user_name,os,app_token,device,sdk_version,app_version,crash_reporting_enabled,users_page_enabled,sync_status FROM session_table",

                        "DROP TABLE IF EXISTS session_table",

                        "ALTER TABLE session_table_temp RENAME TO session_table"
                )
            }

            else -> {
                // Existing survey rows receive 1, so they count as dismissible until set
                // otherwise.
                database.execSQL("ALTER TABLE surveys_table ADD COLUMN isDismissible BOOLEAN DEFAULT 1")
            }
        }
    }
}
