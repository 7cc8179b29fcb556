/*
 * Wraps a single required Background, which Gson reads from the background key.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Page(
    @SerializedName("background") val background: Background
)
