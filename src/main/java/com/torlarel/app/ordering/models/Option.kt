/*
 * Describes one selectable option parsed through Gson, with its price, default value and optional
 * maximum limit.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

/**
 * currentSelection is the only mutable field, so it can hold a selection changed after parsing.
 */
data class Option(
    @SerializedName("id")
    val id: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("default")
    val default: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("subject")
    val subject: String,
    @SerializedName("image_url")
    val imageUrl: String? = null,
    @SerializedName("max_limit")
    val maxLimit: Int? = null,
    var currentSelection: Int? = null
)
