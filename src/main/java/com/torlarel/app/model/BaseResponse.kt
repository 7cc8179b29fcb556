package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The envelope of a response that carries no data: its code, status and errors. */
open class BaseResponse(
    @SerializedName("responseCode") val responseCode: Int = 0,
    @SerializedName("responseStatus") val responseStatus: String? = null,
    @SerializedName("errors") val errors: List<String>? = null,
)
