package com.torlarel.app.login.v3

import android.os.Bundle
import androidx.navigation.NavArgs

/** The code screen's argument (v3): the number the code was sent to. */
data class OtpVerificationFragmentArgs(val phoneNumber: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = OtpVerificationFragmentArgs(bundle.getString("phoneNumber")!!)
    }
}
