/*
 * Amenity record holding an icon string, numeric id and title.
 */
package com.torlarel.app.store.models

data class Amenity(
    val icon: String,
    val id: Int,
    val title: String
)
