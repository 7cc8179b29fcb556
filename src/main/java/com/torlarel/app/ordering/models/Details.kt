/*
 * Holds a titled list of DetailsItem entries, read from the JSON keys items and title.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class Details(
    @SerializedName("items")
    val items: List<DetailsItem>,
    @SerializedName("title")
    val title: String
)
