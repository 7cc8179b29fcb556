/*
 * A filter's id and label with its list of selectable options.
 */
package com.torlarel.app.store.models

data class Filter(
    val id: String,
    val label: String,
    val options: List<Option>
)
