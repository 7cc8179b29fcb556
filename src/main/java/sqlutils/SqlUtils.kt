/*
 * Extends SQLiteDatabase so several SQL statements go to MigrationUtility.execAll.
 */
package sqlutils

import android.database.sqlite.SQLiteDatabase
import dbutil.MigrationUtility

/**
 * The spread operator passes the statements on as one vararg, in order.
 */
fun SQLiteDatabase.execAll(vararg statements: String) = MigrationUtility.execAll(this, *statements)
