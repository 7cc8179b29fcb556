/*
 * Runs one of two SQLite migrations, chosen by kind. Kind 0 only ensures anrs_table exists. Other
 * kinds check whether session_table has a production_usage column and, when it lacks one, rebuild
 * the table through a temporary copy that adds it.
 */
package app.feedback

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import dbutil.MigrationUtility

class SubtitleDecoderFactory(@JvmField val kind: Int) : MigrationStep {
  override fun migrate(db: SQLiteDatabase) {
    when (kind) {
      0 -> {
        // IF NOT EXISTS leaves an existing anrs_table untouched, so no columns are added to an
        // older table.
        db.execSQL("CREATE TABLE IF NOT EXISTS anrs_table ( anr_id TEXT, anr_main_thread_data TEXT, anr_rest_of_threads_data TEXT, anr_upload_state INTEGER, temporary_server_token TEXT, state TEXT, long_message TEXT DEFAULT \"\", anr_version TEXT DEFAULT \"v1\" ,early_anr BOOLEAN DEFAULT 0,uuid TEXT DEFAULT NULL)")
        return
      }
      else -> {
        var hasProductionUsage = 0
        // A failing lookup counts as a missing column.
        run checkColumn@{
          var cursor: Cursor? = null
          try {
            // LIMIT 0 returns no rows but still exposes the column names. A table without
            // production_usage gives -1, so the flag stays 0.
            cursor = db.rawQuery("SELECT * FROM session_table LIMIT 0", arrayOf<String>())
            if (cursor.getColumnIndex("production_usage") != -1) {
              hasProductionUsage = 1
            }
          } catch (e: Exception) {
            cursor?.close()
            return@checkColumn
          } catch (e: Throwable) {
            cursor?.close()
            throw e
          }
          cursor?.close()
        }
        if (hasProductionUsage == 0) {
          // Because the INSERT names its columns and omits production_usage, copied rows get its
          // default. The old table must already have stitched_session_lead for the copy to work.
          MigrationUtility.execAll(db,
            "CREATE TABLE IF NOT EXISTS session_table_temp ( session_id TEXT, started_at INTEGER, duration INTEGER, user_events TEXT, user_attributes TEXT, user_events_keys TEXT, user_attributes_keys TEXT, user_email TEXT, uuid TEXT, user_name TEXT, os TEXT, app_token TEXT, device TEXT, sdk_version TEXT, app_version TEXT, crash_reporting_enabled INTEGER, users_page_enabled INTEGER, sync_status INTEGER, production_usage TEXT DEFAULT \"\", stitched_session_lead INTEGER )",
            "INSERT INTO session_table_temp(session_id,started_at,duration,user_events,user_attributes,user_events_keys,user_attributes_keys,user_email,uuid,user_name,os,app_token,device,sdk_version,app_version,crash_reporting_enabled,users_page_enabled,sync_status,stitched_session_lead) SELECT session_id,started_at,duration,user_events,user_attributes,user_events_keys,user_attributes_keys,user_email,uuid,user_name,os,app_token,device,sdk_version,app_version,crash_reporting_enabled,users_page_enabled,sync_status,stitched_session_lead FROM session_table",
            "DROP TABLE IF EXISTS session_table",
            "ALTER TABLE session_table_temp RENAME TO session_table")
        }
        return
      }
    }
  }
}
