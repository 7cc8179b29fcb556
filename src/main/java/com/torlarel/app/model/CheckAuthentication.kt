package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The answer to authenticate/checkStatus: what the backend knows of this device. */
class CheckAuthentication(
    @SerializedName("data") val checkAuthenticationData: CheckAuthenticationData,
) : BaseResponse()
