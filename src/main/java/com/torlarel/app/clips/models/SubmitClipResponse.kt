/*
 * Pairs a success flag with a Modal holding a title and description.
 */
package com.torlarel.app.clips.models

import com.google.gson.annotations.SerializedName

data class SubmitClipResponse(
    @SerializedName("modal")
    val modal: Modal,
    @SerializedName("success")
    val success: Boolean
)
