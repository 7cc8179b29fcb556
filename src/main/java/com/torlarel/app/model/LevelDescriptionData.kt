package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** One line of a level's perks. */
data class LevelDescriptionData(
    @SerializedName("field") val field: String? = null,
)
