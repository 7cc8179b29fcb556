package com.torlarel.app.store.models

/**
 * Store details data
 *
 * @property address Store address
 * @property default_store True if store is the user's default
 * @property id ID for store
 * @property latitude Store latitude
 * @property logo Store logo
 * @property longitude Store longitude
 * @property map Map info for store
 * @property name Name of store
 * @property status Store status details
 * @property user_favorite True if marked as favorite by user
 * @property gas Store gas details
 */
data class Store (
        val address: String,
        var default_store: Boolean,
        val id: Int,
        val latitude: Double,
        val logo: String?,
        val longitude: Double,
        val map: Map?,
        val name: String,
        val status: Status,
        var user_favorite: Boolean,
        val gas: List<GasData>?
)
