/*
 * Query helpers: they wrap strings as string-typed QueryArg values, join a list into parenthesized
 * text with QueryArgFormatter, and run Database queries sorted by session_serial, newest first.
 */
package app.core7

import collections.CollectionUtils
import collections.ListUtils
import db.Database
import db.QueryArg
import db.QueryArgFormatter

internal fun List<String>.toQueryItems(): ArrayList<QueryArg> {
    // The capacity comes from ListUtils.getSizeOrDefault, with 10 passed as the default.
    val queryArgs = ArrayList<QueryArg>(ListUtils.getSizeOrDefault(this, 10))
    this.forEach {
        queryArgs.add(QueryArg(value = it, isString = true))
    }
    return queryArgs
}

internal fun List<*>.joinParenthesized(): String {
    return CollectionUtils.joinToString(
        source = this,
        prefix = "(",
        postfix = ")",
        itemFormatter = QueryArgFormatter.formatter
    )
}

/**
 * The pair's first value is passed as excludeColumn and its second as accountUuids, and a null
 * pair passes null for both.
 */
internal fun Database.query(
    selection: String?,
    selectionArgs: Array<String>? = null,
    limit: String? = null,
    excludedSessionSerials: Pair<String, List<String>>? = null
) = queryRows(
    selection = selection,
    selectionArgs = selectionArgs,
    excludeColumn = excludedSessionSerials?.first,
    accountUuids = excludedSessionSerials?.second,
    orderBy = "session_serial DESC",
    limitClause = limit
)
