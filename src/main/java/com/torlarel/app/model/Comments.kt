package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A page of a discount's comments. */
class Comments(
    @SerializedName("data") val commentData: List<CommentData> = emptyList(),
) : BaseResponse()
