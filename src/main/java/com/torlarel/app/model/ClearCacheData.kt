package com.torlarel.app.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** The answer to utility/clearCache: its data names the actions to take, such as "logout". */
class ClearCacheData(
    @SerializedName("data") private val data: JsonObject = JsonObject(),
) : BaseResponse() {
    fun getData(): JsonObject = data
}
