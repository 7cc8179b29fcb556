package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The answer to authenticate: the session it opened. */
class Authentication(
    @SerializedName("data") val authenticationData: AuthenticationData,
) : BaseResponse()
