package com.torlarel.app.feed.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Only thumbnail is nullable; the three flags and heightRatio have no defaults.
 */
data class VideoData(
    val autoplay: Boolean,
    val file: String,
    @JsonField("full_screen")
    val fullScreen: Boolean,
    @JsonField("height_ratio")
    val heightRatio: Float,
    val thumbnail: String?,
    @JsonField("video_loop")
    val videoLoop: Boolean
)
