package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Neither flag has a default, so both must be given on construction.
 */
data class MaskingOptions
    (
    @b_2("default_masked")
    val defaultMasked: Boolean,
    val toggleable: Boolean
)
