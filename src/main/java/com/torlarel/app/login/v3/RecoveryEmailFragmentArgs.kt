package com.torlarel.app.login.v3

import android.os.Bundle
import androidx.navigation.NavArgs

/** The account form's argument: whether loyalty sign-in follows it. */
data class RecoveryEmailFragmentArgs(val forceLoyalty: Boolean) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RecoveryEmailFragmentArgs(bundle.getBoolean("forceLoyalty"))
    }
}
