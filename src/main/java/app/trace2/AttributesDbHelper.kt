/*
 * Holds the DatabaseHelper from getInstance() for trace attribute queries.
 */
package app.trace2

import database.DatabaseHelper

internal class AttributesDbHelper {
    val database: DatabaseHelper = DatabaseHelper.getInstance()
}
