package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The signed-in user's relation to a store. */
data class StoreUserData(
    @SerializedName("following") val following: Boolean = false,
)
