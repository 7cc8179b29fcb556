package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** Who wrote a comment, and how the signed-in user voted on it (1 up, -1 down, 0 not). */
data class CommentUser(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("voted") var voted: Int = 0,
)
