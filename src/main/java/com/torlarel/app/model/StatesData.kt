package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The states stores are in (stores/states). */
class StatesData(
    @SerializedName("data") val statesList: List<String> = emptyList(),
) : BaseResponse()
