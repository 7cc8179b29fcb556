package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A comment on a discount: its author, text, picture, vote total and when it was written. */
class CommentData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("user") val commentUser: CommentUser? = null,
    @SerializedName("votes") var votes: Int = 0,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("is_reported") var isReported: Boolean = false,
    @SerializedName("created") val created: Long = 0,
    itemType: ListItemType = ListItemType.ITEM,
) : BaseData(itemType) {
    constructor(itemType: ListItemType) : this(0, null, 0, null, null, false, 0, itemType)
}
