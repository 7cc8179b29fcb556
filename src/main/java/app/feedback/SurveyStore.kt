/*
 * Kind 0 leaves the schema unchanged; any other kind adds a threads_details text column to
 * crashes_table.
 */
package app.feedback

import android.database.sqlite.SQLiteDatabase

class SurveyStore(val kind: Int) : MigrationStep {
    override fun migrate(database: SQLiteDatabase) {
        when (kind) {
            0 -> {
            }
            else -> {
                database.execSQL("ALTER TABLE crashes_table ADD COLUMN threads_details TEXT")
            }
        }
    }
}
