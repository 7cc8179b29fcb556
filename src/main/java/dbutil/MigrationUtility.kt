package dbutil

import android.database.sqlite.SQLiteDatabase

object MigrationUtility {
    /** Runs the statements in order; the first one that fails throws and the rest do not run. */
    @JvmStatic
    fun execAll(database: SQLiteDatabase, vararg statements: String) {
        statements.forEach(database::execSQL)
    }
}
