package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/** The answer to users/me. */
class User(
    @SerializedName("data") val userData: UserData = UserData(),
) : BaseResponse()
