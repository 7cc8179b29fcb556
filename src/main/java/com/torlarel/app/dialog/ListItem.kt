/*
 * Holds one list entry with coordinates kept as strings; only color and style may be null.
 */
package com.torlarel.app.dialog

data class ListItem(
    val id: String,
    val label: String,
    val latitude: String,
    val longitude: String,
    val selected: Boolean,
    val subject: String,
    val text: String,
    val color: String?,
    val value: String,
    val style: String?,

    )
