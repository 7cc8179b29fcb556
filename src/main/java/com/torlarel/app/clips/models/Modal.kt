/*
 * Holds a title and description that Gson reads from matching JSON keys.
 */
package com.torlarel.app.clips.models

import com.google.gson.annotations.SerializedName

data class Modal(
    @SerializedName("description")
    val description: String,
    @SerializedName("title")
    val title: String
)
