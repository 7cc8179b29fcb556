/*
 * Gson reads is_liked and like_count; the count stays a string.
 */
package com.torlarel.app.clips.models

import com.google.gson.annotations.SerializedName

data class LikedClipResponse(
    @SerializedName("is_liked")
    val isLiked: Boolean,
    @SerializedName("like_count")
    val likeCount: String
)
