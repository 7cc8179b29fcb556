/*
 * Option with an id, optional texts and an image; only selected is mutable, so it can be toggled
 * in place.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Options(
    val id: String,
    val subject: String? = null,
    @SerializedName("fine_print") val finePrint: String? = null,
    val image: String?,
    var selected: Boolean
)
