/*
 * Maps the JSON key share_copy of an invite response to shareUrl.
 */
package com.torlarel.app.contacts.models

import com.google.gson.annotations.SerializedName

data class GenerateInviteResponse (
    @SerializedName("share_copy") val shareUrl:String
)
