/*
 * Gson fills defaultMasked from the JSON key default_masked; toggleable keeps its field name.
 */
package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName

data class MaskingOptions
    (
    @SerializedName("default_masked")
    val defaultMasked: Boolean,
    val toggleable: Boolean
)
