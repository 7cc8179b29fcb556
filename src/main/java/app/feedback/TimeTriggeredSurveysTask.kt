/*
 * Applies one of two schema migrations, picked by the constructor's type. Type 0 widens
 * session_table with device, version, settings and key-list columns. Their defaults are read from
 * the running device and SDK settings at migration time, so existing rows are stamped with current
 * values rather than those in effect when they were recorded. Any other type creates attribute
 * tables for network traces and for dangling network traces, each tied to its log table by a
 * cascading foreign key.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase
import android.os.Build
import app.core6.AppDispatcher
import com.instabug.library.core.InstabugCore
import com.instabug.library.internal.device.InstabugDeviceProperties
import com.instabug.library.settings.SettingsManager
import com.instabug.library.util.DeviceStateProvider
import org.json.JSONArray

open class TimeTriggeredSurveysTask(@JvmField val type: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (type) {
            0 -> {
                // Each default is formatted into the SQL text, because ADD COLUMN takes a constant
                // default rather than a bound argument.
                database.execSQL("ALTER TABLE session_table ADD COLUMN os TEXT DEFAULT \"SDK Level ${Build.VERSION.SDK_INT}\"")
                database.execSQL("ALTER TABLE session_table ADD COLUMN device TEXT DEFAULT \"${InstabugDeviceProperties.getDeviceType()}\"")
                database.execSQL("ALTER TABLE session_table ADD COLUMN sdk_version TEXT DEFAULT \"16.0.1\"")
                // With no app context, the let yields null, and the string template then writes
                // the text null as the default.
                database.execSQL("ALTER TABLE session_table ADD COLUMN app_version TEXT DEFAULT \"${AppDispatcher.getAppContext()
                        ?.let { DeviceStateProvider.getAppVersion(it) }}\"")
                // Booleans are stored as 1 or 0 since SQLite has no boolean type; for example,
                // crash reporting turned on gives DEFAULT 1.
                database.execSQL("ALTER TABLE session_table ADD COLUMN crash_reporting_enabled INTEGER DEFAULT ${if (InstabugCore.isCrashReportingEnabled()) 1 else 0}")
                database.execSQL("ALTER TABLE session_table ADD COLUMN sync_status INTEGER DEFAULT ${0}")
                SettingsManager.getInstance()
                database.execSQL("ALTER TABLE session_table ADD COLUMN app_token TEXT DEFAULT \"${
                    SettingsManager.getInstance().appToken}\"")

                // JSONArray().toString() yields [], so both key-list columns default to an empty
                // JSON array in text form.
                val userAttributesDefault = JSONArray().toString()
                database.execSQL("ALTER TABLE session_table ADD COLUMN user_attributes_keys TEXT DEFAULT \"${userAttributesDefault}\"")
                database.execSQL("ALTER TABLE session_table ADD COLUMN user_events_keys TEXT DEFAULT \"${userAttributesDefault}\"")
                database.execSQL("ALTER TABLE session_table ADD COLUMN users_page_enabled INTEGER DEFAULT 1")
            }

            else -> {
                // ON DELETE CASCADE removes a trace's attributes when its apm_network_log row is
                // deleted. SQLite applies this only while foreign key enforcement is on for the
                // connection.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_network_traces_attributes ( " +
                            "attribute_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "trace_id INTEGER," +
                            "attribute_key TEXT," +
                            "attribute_value TEXT," +
                            "CONSTRAINT trace_id " +
                            "FOREIGN KEY (trace_id) " +
                            "REFERENCES apm_network_log(log_id) " +
                            "ON DELETE CASCADE " +
                            ")"
                )
                // Same layout as the previous table, but the parent is dangling_apm_network_log,
                // so these attributes cascade with dangling log rows instead.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS dangling_apm_network_traces_attributes ( " +
                            "attribute_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "trace_id INTEGER," +
                            "attribute_key TEXT," +
                            "attribute_value TEXT," +
                            "CONSTRAINT trace_id " +
                            "FOREIGN KEY (trace_id) " +
                            "REFERENCES dangling_apm_network_log(log_id) " +
                            "ON DELETE CASCADE " +
                            ")"
                )
            }
        }
    }
}
