/*
 * Reads typed column values from the holder's cursor by column name, and narrows a state map to
 * matching visible keys. Each getter resolves the column through getColumnIndexOrThrow, so an
 * unknown column name throws instead of reading index -1.
 */
package app.support2

import database.CursorHolder
import state.ItemState

fun CursorHolder.getBoolean(key: String): Boolean {
    val columnIndex = cursor.getColumnIndexOrThrow(key)
    // Only a stored 1 counts as true; 0, 2 or any other number gives false.
    return getInt(columnIndex) == 1
}

fun CursorHolder.getLong(key: String): Long {
    val columnIndex = cursor.getColumnIndexOrThrow(key)
    return getLong(columnIndex)
}

fun CursorHolder.getString(key: String): String? {
    val columnIndex = cursor.getColumnIndexOrThrow(key)
    return getString(columnIndex)
}

fun CursorHolder.getNonNullString(key: String): String {
    val columnIndex = cursor.getColumnIndexOrThrow(key)
    return getString(columnIndex)
}

// Keys whose state is neither hidden nor archived, narrowed down by the predicate
fun Map<String, ItemState?>.filterVisibleKeys(predicate: (String) -> Boolean) : ArrayList<String> {
    // The archived check runs only on entries that already passed the hidden check.
    val visibleStateIdentifiers = filterValues { state -> !state?.hidden!! }.filterValues { state -> !state!!.archived }.keys
    return visibleStateIdentifiers.filterTo(ArrayList(), predicate)
}
