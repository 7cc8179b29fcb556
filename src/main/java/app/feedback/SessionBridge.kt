/*
 * Runs one of two SQLite schema migrations, chosen by kind. Kind 0 rebuilds session_table through
 * a temporary copy so it holds exactly the eighteen listed columns. Every other kind discards the
 * crash, ANR, bug and NDK crash tables, recreates them empty, then clears crash state files. Each
 * batch passed to MigrationUtility.execAll only works in the order given.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import com.instabug.library.internal.storage.DiskUtils
import dbutil.MigrationUtility

class SessionBridge(@JvmField val kind: Int) : MigrationStep {
  override fun migrate(db: SQLiteDatabase) {
    when (kind) {
      0 -> {
        // The INSERT has no column list, so values are matched by position, and the SELECT order
        // must match the temp table's column order. Any old column not named here is lost once the
        // original table is dropped.
        MigrationUtility.execAll(db,
          "CREATE TABLE IF NOT EXISTS session_table_temp ( session_id TEXT,started_at INTEGER,duration INTEGER,user_events TEXT,user_attributes TEXT,user_events_keys TEXT,user_attributes_keys TEXT,user_email TEXT,uuid TEXT,user_name TEXT,os TEXT,app_token TEXT,device TEXT,sdk_version TEXT,app_version TEXT,crash_reporting_enabled INTEGER,users_page_enabled INTEGER,sync_status INTEGER )",
          "INSERT INTO session_table_temp SELECT session_id,started_at,duration,user_events,user_attributes,user_events_keys,user_attributes_keys,user_email,uuid,user_name,os,app_token,device,sdk_version,app_version,crash_reporting_enabled,users_page_enabled,sync_status FROM session_table",
          "DROP TABLE IF EXISTS session_table",
          "ALTER TABLE session_table_temp RENAME TO session_table")
        return
      }

      else -> {
        // Dropping first means the CREATE IF NOT EXISTS statements below always build the new
        // schema, at the cost of every stored row.
        MigrationUtility.execAll(db,
          "DROP TABLE IF EXISTS crashes_table",
          "DROP TABLE IF EXISTS anrs_table",
          "DROP TABLE IF EXISTS bugs_table",
          "DROP TABLE IF EXISTS ndk_crashes_table")
        MigrationUtility.execAll(db,
          "CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT )",
          "CREATE TABLE IF NOT EXISTS crashes_table ( crash_id TEXT, temporary_server_token TEXT, crash_message TEXT, crash_state TEXT, state TEXT, handled INTEGER, retry_count INTEGER,threads_details TEXT,fingerprint TEXT DEFAULT NULL,level INTEGER DEFAULT NULL,uuid TEXT DEFAULT NULL)",
          "CREATE TABLE IF NOT EXISTS anrs_table ( anr_id TEXT, anr_main_thread_data TEXT, anr_rest_of_threads_data TEXT, anr_upload_state INTEGER, temporary_server_token TEXT, state TEXT, long_message TEXT DEFAULT \"\", anr_version TEXT DEFAULT \"v1\" ,early_anr BOOLEAN DEFAULT 0,uuid TEXT DEFAULT NULL)",
          "CREATE TABLE IF NOT EXISTS ndk_crashes_table ( session_id TEXT PRIMARY KEY,crash_stack_trace TEXT,temp_server_token TEXT,sync_state INTEGER default 0,state_file TEXT,uuid TEXT DEFAULT NULL)")
        // Runs after the tables are emptied, so no remaining crash rows refer to crash_state
        // files.
        DiskUtils.deleteStateFiles("crash_state")
        return
      }
    }
  }
}
