package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** A page of the store directory (stores/lookupExt and its favorites). */
class StoreDirectories(
    @SerializedName("data") val storeDirectories: List<StoreDirectory>? = null,
) : BaseResponse()
