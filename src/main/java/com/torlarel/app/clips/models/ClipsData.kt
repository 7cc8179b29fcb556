package com.torlarel.app.clips.models

/**
 * API response model for a clip, holding either a video or an image.
 */
data class ClipsData(
    val id: String,
    val type: String,
    val video: VideoData? = null,
    val image: ImageData? = null
)
