/*
 * Gson model for an image clip that maps snake_case JSON keys such as media_uri and like_count
 * onto camelCase Kotlin properties.
 */
package com.torlarel.app.clips.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

/**
 * likeCount and shareCopy are var so they can change after parsing; like counts arrive as strings.
 */
data class ImageData(
    @SerializedName("id")
    val id: String,
    @SerializedName("media_uri")
    val mediaUri: String,
    @SerializedName("preview_image_uri")
    val previewImageUri: String,
    @SerializedName("aspect_ratio")
    val aspectRatio: Float? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("is_liked")
    val isLiked: Boolean? = null,
    @SerializedName("route_copy")
    val routeCopy: String? = null,
    @SerializedName("like_count")
    var likeCount: String? = null,
    @SerializedName("share_copy")
    var shareCopy: String? = null
) : RouteInfo()
