/*
 * Describes one video clip parsed by Gson from snake_case JSON keys. The id, media URI and preview
 * URI are required, the other fields are nullable, and fileSize, likeCount and shareCopy can be
 * reassigned after parsing.
 */
package com.torlarel.app.clips.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class VideoData(
    val id:String,
    @SerializedName("media_uri")val mediaUri:String,
    @SerializedName("preview_image_uri") val previewImageUri:String,
    @SerializedName("aspect_ratio") val aspectRatio:Float?=null,
    val description:String?=null,
    @SerializedName("is_liked") val isLiked:Boolean?=null,
    @SerializedName("route_copy") val routeCopy:String?=null,
    @SerializedName("file_size") var fileSize:Long?=null,
    @SerializedName("like_count") var likeCount:String?=null,
    @SerializedName("share_copy") var shareCopy:String?=null,

    ):RouteInfo()
