package com.torlarel.app.store.models

/**
 * Store status data
 * @property color Store status color
 * @property text Store status display string
 */
data class Status (
        val color: String,
        val text: String
)
