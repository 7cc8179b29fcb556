package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** One entry of the store directory. */
data class StoreDirectory(
    @SerializedName("store") val storeData: StoreData = StoreData(),
)
