package apm

import android.database.sqlite.SQLiteDatabase
import com.instabug.library.internal.storage.cache.db.migrations.D as FragmentSpansMigration

/**
 * The SDK's fragment-span schema step from 40 (kind 29, the one DatabaseMigrations runs): the served
 * SDK's own step creates the span tables and counters where they are missing.
 */
class ApmFragmentSpansMigration(val kind: Int) {
    fun execute(database: SQLiteDatabase) = FragmentSpansMigration().a(database)
}
