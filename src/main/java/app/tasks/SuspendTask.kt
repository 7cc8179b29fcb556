package app.tasks

import android.app.Dialog
import android.telephony.PhoneNumberUtils
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.DialogHelper
import app.login.listeners.PhoneLoginToOtpDirections
import app.support2.DeviceIds
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.v2.LoginSignUpMainFragment
import com.torlarel.app.login.v3.OtpVerificationFragment
import com.torlarel.app.login.v3.PhoneLoginFragment
import com.torlarel.app.login.v3.RecoveryEmailFragment
import com.torlarel.app.login.v3.models.OTPModel
import com.torlarel.app.login.v3.models.OTPV4Model
import com.torlarel.app.login.v4.OtpVerificationArgs
import com.torlarel.app.login.v4.OtpVerificationV4Fragment
import com.torlarel.app.login.v4.PhoneLoginV4Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/**
 * The coroutine bodies that screens start in their view's scope; [kind] picks the body, [target]
 * is the screen and [arg] what it hands on (the loader dialog it showed, or the text to send).
 */
class SuspendTask(val target: Any, val arg: Any?, val arg2: Any?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    constructor(target: Any, arg: Any?, kind: Int) : this(target, arg, null, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> (target as LoginSignUpMainFragment).performLogin(arg as String)
            // The card sheet's sign-out: the card's page reopens once the server has let the card go.
            11 -> (target as LoyaltyCardModalFragment).run {
                val response = RtServices.rtService.logoutLoyalty()
                (arg as Dialog?)?.cancel()
                if (response is ApiSuccessResponse) {
                    loyaltyPrefsRepository!!.saveFlag(false)
                    (activity as MainActivity?)?.refreshPage()
                }
            }
            // The card page's sign-out: the card's page reopens once the server has let the card go.
            9 -> (target as LoyaltyCardFragment).run {
                val response = RtServices.rtService.logoutLoyalty()
                (arg as Dialog?)?.cancel()
                if (response is ApiSuccessResponse) {
                    levelController!!.saveFlag(false)
                    (activity as MainActivity?)?.refreshPage()
                }
            }
            // The card page's stored card and loyalty settings, read before its views are made.
            10 -> (target as LoyaltyCardFragment).run {
                loyaltyCard = levelController!!.dataFlow.first()
                loyaltyConfig = levelController!!.loyaltyConfigFlow.first()
            }
            6 -> (target as OtpVerificationFragment).run {
                // Texts a new code to the number the first one went to.
                RtServices.rtService.sendSmsVerification(OTPModel(otpViewModel.phoneNumber, true))
                (arg as Dialog?)?.cancel()
            }
            7 -> (target as PhoneLoginFragment).run {
                val phone = binding.etPhone.text.toString()
                val response = RtServices.rtService.sendSmsVerification(OTPModel(phone))
                (arg as Dialog?)?.cancel()
                if (response is ApiSuccessResponse) {
                    findNavController().navigate(PhoneLoginToOtpDirections(phone))
                } else {
                    DialogHelper.showErrorDialog(context, (response as ApiErrorResponse).errorMessage)
                }
            }
            8 -> (target as RecoveryEmailFragment).run {
                @Suppress("UNCHECKED_CAST")
                val response = RtServices.rtService.setRecoveryEmailAddress(arg as HashMap<String, String>)
                if (response is ApiSuccessResponse) {
                    // Loyalty sign-in follows when the code screen asked for it; else the sign-in is done.
                    if (args.forceLoyalty) {
                        findNavController().navigate(R.id.action_recoveryEmailFragment_to_loyaltyLoginContainerFragment)
                    } else {
                        viewModel.uiState.value = Pair(true, null)
                    }
                } else {
                    DialogHelper.showErrorDialog(context, (response as ApiErrorResponse).errorMessage)
                }
            }
            19 -> (target as OtpVerificationV4Fragment).run {
                RtServices.rtService.requestSmsCode(
                    OTPV4Model(navArgs.deviceUid, resources.getInteger(R.integer.platform_id).toString(),
                        DeviceIds.getDeviceId(requireContext()), true)
                )
                (arg as Dialog?)?.cancel()
            }
            20 -> (target as PhoneLoginV4Fragment).run {
                val typed = (binding.codeContainer as EditText).text.toString()
                // The code goes to the digits alone; the next screen shows the number as typed.
                val phone = PhoneNumberUtils.stripSeparators(typed)
                val response = RtServices.rtService.requestSmsCode(
                    OTPV4Model(phone, resources.getInteger(R.integer.platform_id).toString(),
                        DeviceIds.getDeviceId(requireContext()), false)
                )
                (arg as Dialog?)?.cancel()
                if (response is ApiSuccessResponse) {
                    findNavController().navigate(
                        R.id.action_phoneLoginV4Fragment_to_otpVerificationV4Fragment,
                        OtpVerificationArgs(typed, response.body.getData()?.validate.orEmpty(), phone).toBundle()
                    )
                } else {
                    setErrorState(true)
                }
            }
        }
    }
}
