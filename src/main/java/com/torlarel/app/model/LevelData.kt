package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** One loyalty level: its name, picture, perks and whether the user has reached it. */
data class LevelData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("set") val set: Boolean? = null,
    @SerializedName("description") val description: List<LevelDescriptionData>? = null,
)
