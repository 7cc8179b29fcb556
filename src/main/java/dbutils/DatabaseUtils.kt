package dbutils

import android.database.sqlite.SQLiteDatabase

object DatabaseUtils {
    /** Whether table has column; LIMIT 0 reads only the column names. */
    @JvmStatic
    fun hasColumn(database: SQLiteDatabase, table: String, column: String): Boolean =
        database.rawQuery("SELECT * FROM $table LIMIT 0", null).use { it.getColumnIndex(column) != -1 }
}
