package com.torlarel.app.store.models

/**
 * Available filtering options for the store map
 *
 * @property id Option ID
 * @property title Option title display
 * @property show_in_quick_filter True if should be shown in quick filters list
 */
data class Option (
        val id: Int,
        val title: String,
        val show_in_quick_filter: Boolean

)
