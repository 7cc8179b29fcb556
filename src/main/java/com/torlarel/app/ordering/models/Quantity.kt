package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * default is nullable, so callers need their own fallback when it is null.
 */
data class Quantity(
    @b_2("subject")
    val subject: String,
    @b_2("default")
    val default: Int?
)
