package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The loyalty levels (loyalty/levels). */
data class LevelListResponse(
    @SerializedName("levels") val levels: List<LevelData>? = null,
)
