package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The answer to createDiscountComment: the comment as stored. */
class Comment(
    @SerializedName("data") val commentData: CommentData? = null,
) : BaseResponse()
