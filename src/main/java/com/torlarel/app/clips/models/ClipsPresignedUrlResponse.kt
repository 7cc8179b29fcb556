/*
 * Gson reads JSON key presignedUrl into url; fileKey keeps its name.
 */
package com.torlarel.app.clips.models

import com.google.gson.annotations.SerializedName

data class ClipsPresignedUrlResponse(
    @SerializedName("presignedUrl") val url: String,
    val fileKey: String,
)
