package com.torlarel.app.login.v4

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalvivio.client.android.app.gpm.R

/** From the code screen (v4) to the account form, which leads on to loyalty sign-in when [forceLoyalty]. */
data class OtpDynamicFormAction(val forceLoyalty: Boolean) : NavDirections {
    override val actionId: Int get() = R.id.action_otpVerificationV4Fragment_to_recoveryEmailFragment

    override val arguments: Bundle get() = Bundle().apply { putBoolean("forceLoyalty", forceLoyalty) }
}
