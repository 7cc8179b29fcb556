package com.torlarel.app.login.v4

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The code screen's arguments (v4): the number as the user typed it, the key the code request
 * answered with, and the number the code was sent to.
 */
data class OtpVerificationArgs(val mobileNumber: String, val authKey: String, val deviceUid: String) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("mobileNumber", mobileNumber)
        putString("authKey", authKey)
        putString("deviceUid", deviceUid)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OtpVerificationArgs(
            bundle.getString("mobileNumber")!!, bundle.getString("authKey")!!, bundle.getString("deviceUid")!!
        )
    }
}
