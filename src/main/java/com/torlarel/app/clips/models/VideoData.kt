package com.torlarel.app.clips.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id, mediaUri and previewImageUri are required. The rest default to null, and fileSize,
 * likeCount and shareCopy stay mutable after parsing.
 */
data class VideoData(
    val id:String,
    @b_2("media_uri")val mediaUri:String,
    @b_2("preview_image_uri") val previewImageUri:String,
    @b_2("aspect_ratio") val aspectRatio:Float?=null,
    val description:String?=null,
    @b_2("is_liked") val isLiked:Boolean?=null,
    @b_2("route_copy") val routeCopy:String?=null,
    @b_2("file_size") var fileSize:Long?=null,
    @b_2("like_count") var likeCount:String?=null,
    @b_2("share_copy") var shareCopy:String?=null,

    ):RouteInfo()
