package com.torlarel.app.contacts.models

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property is named shareUrl but maps to the same share_copy key as VideoData.shareCopy.
 */
data class GenerateInviteResponse (
    @b_2("share_copy") val shareUrl:String
)
