/*
 * Applies the compose trace setting to stored span data, or only registers a listener, depending
 * on mode. In mode 0 the config is read from the recorder's holder. When tracing is enabled, the
 * recorder's listener is registered and, unless screenLoadingFlag is set, every stored span row
 * has its screen flag and timings zeroed. When tracing is disabled, the recorder's store is
 * unhooked from ListenerRegistry, every span row is deleted and the session span counters are
 * reset. Errors from the update and delete are logged and reported, not thrown. The counter reset
 * is not wrapped in that error handling.
 */
package app.telemetry.compose

import android.content.ContentValues
import app.compose3.ComposeSpanStore
import app.config5.ComposeTraceConfig
import app.diagnostics3.DiagnosticsRecorder
import database.DatabaseConnector
import dispatch.ListenerRegistry
import errors.ErrorReporter
import apm.core.ServiceLocator
import logging.AppLog

/**
 * A mode of 0 runs the config sync below; any other value only calls registerListener on owner.
 */
class ComposeSpanTask(
    val owner: DiagnosticsRecorder,
    val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val recorder = owner
                // Both this cast and the cast of callback throw ClassCastException if the recorder
                // holds other types, which ends run.
                val cfg = recorder.holder as ComposeTraceConfig
                if (cfg.isComposeTraceEnabled) {
                    recorder.registerListener()
                    if (!cfg.screenLoadingFlag) {
                        val store = recorder.callback as ComposeSpanStore
                        // The null where clause makes the update touch every row of
                        // apm_compose_spans, not only rows of the current session.
                        runCatching {
                            (store.dependencies.databaseManager as DatabaseConnector).openDatabase().update(
                                "apm_compose_spans",
                                ContentValues().apply {
                                    put("show_as_screen", 0)
                                    put("start_timestamp_micros", 0)
                                    put("duration_micros", 0)
                                },
                                null,
                                null,
                            )
                        }.getOrElse {
                            // Failures are logged and reported with code 0, so run finishes
                            // normally after a database error.
                            AppLog.e("SyriVex Database error", it)
                            ErrorReporter.reportError(0, "SyriVex Database error", it)
                        }
                    }
                } else {
                    // Locking on the recorder keeps the registry removal and the nulling of store
                    // together for any other code synchronized on the same recorder.
                    synchronized(recorder) {
                        // Nulling store after the removal means a second disabled run finds
                        // nothing and skips the registry call.
                        recorder.store?.let {
                            ListenerRegistry.listeners.remove(it)
                            recorder.store = null
                        }
                    }
                    val store = recorder.callback as ComposeSpanStore
                    // A null where clause deletes all compose span rows.
                    runCatching {
                        (store.dependencies.databaseManager as DatabaseConnector).openDatabase()
                            .delete("apm_compose_spans", null, null)
                    }.getOrElse {
                        AppLog.e("SyriVex Database error", it)
                        ErrorReporter.reportError(0, "SyriVex Database error", it)
                    }
                    val spanLogger = store.spanLogger
                    val databaseManager = ServiceLocator.getDatabaseManager()
                    // If ServiceLocator has no database manager, the counters are left as they
                    // are, without any log.
                    if (databaseManager != null) {
                        // Reset the per-session compose span counters
                        synchronized(spanLogger.lock) {
                            val database = databaseManager.openDatabase()
                            val values = ContentValues().apply {
                                put("compose_spans_total_count", 0)
                                put("compose_spans_dropped_count", 0)
                            }
                            database.update("apm_session_meta_data", values, null, null)
                        }
                    }
                }
            }
            else -> owner.registerListener()
        }
    }
}
