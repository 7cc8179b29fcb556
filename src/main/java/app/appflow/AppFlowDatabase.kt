/*
 * Opens the app flow database through the injected connector and reports app flow database
 * failures to both the app log and the error reporter.
 */
package app.appflow

import db.DatabaseConnector
import logging.AppLog
import app.mapping.DataMapper
import app.mapping.SessionCursorMapper
import reporting.ErrorReporter
import sqlite.DatabaseHelper

/**
 * Handles app flow database related operations
 */
internal class AppFlowDatabase(
    private val databaseManager: DatabaseConnector,
    errorReporter: AppLog,
    cachePolicy: DataMapper,
    ossInfoProvider: DataMapper,
    private val appInfoProvider: SessionCursorMapper
) {
    fun openDatabase(): DatabaseHelper =
        databaseManager.openDatabase()

    /**
     * Builds one message with the tag after a fixed prefix and sends that same text, with the
     * throwable, to both AppLog.error and ErrorReporter.report.
     */
    fun logError(tag: String, error: Throwable) {
        val message = "APM app flow database error : $tag"
        AppLog.error(message, error)
        ErrorReporter.report(0, message, error)
    }
}
