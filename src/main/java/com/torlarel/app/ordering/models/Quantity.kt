/*
 * Gson-mapped quantity setting: a subject string and an optional value read from the default key.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName

data class Quantity(
    @SerializedName("subject")
    val subject: String,
    @SerializedName("default")
    val default: Int?
)
