/*
 * TracesDbHelper implementation holding the DatabaseHelper from getInstance() for trace queries.
 */
package app.trace2

import database.DatabaseHelper

internal class TracesDbHelperImpl : TracesDbHelper {
    val database: DatabaseHelper = DatabaseHelper.getInstance()
}
