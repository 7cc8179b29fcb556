/*
 * Loads the compose spans stored for one session by querying the apm_compose_spans table on
 * session_id and passing the cursor to the migration reader to build the list. The cursor is
 * closed whether or not reading succeeds.
 */
package app.compose3

import android.database.Cursor
import app.config5.ComposeTraceConfig
import app.core4.MultiTaskHandler
import app.core7.Logger2
import app.database.DatabaseConnector
import app.errors.ErrorHandler
import app.feedback.ApmSessionMigration
import app.logging.AppLog

class ComposeSpanStore(
    private val dependencies: MultiTaskHandler,
    private val spanLogger: ErrorHandler,
    composeTraceConfig: ComposeTraceConfig,
    appLog: AppLog
) {



    fun loadSpans(sessionId: String): List<ComposeSpan?> {
        try {
            val db = (dependencies.first as DatabaseConnector).openDatabase()
            val cursor: Cursor? = db.query(
                "apm_compose_spans",
                null,
                "session_id = ?",
                arrayOf(sessionId),
                null
            )
            try {
                return (dependencies.second as ApmSessionMigration).readSpans(cursor)
            } finally {
                cursor?.close()
            }
        } catch (t: Throwable) {
            AppLog.error("SyriVex Database error", t)
            Logger2.report(0, "SyriVex Database error", t)
            return emptyList()
        }
    }



}
