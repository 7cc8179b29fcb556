package com.torlarel.app.store.models

/**
 * Map data for the store map
 * @property icon Map icon
 * @property gas_price Gas price display string
 */
data class Map (
        val icon: String?,
        val gas_price: String?
)
