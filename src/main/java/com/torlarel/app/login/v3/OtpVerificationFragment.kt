/*
 * Verifies an SMS code and routes the user according to the result. onViewCreated attaches a text
 * watcher to the PIN field and a click handler to the resend link. verifyOtp suspends on the
 * network call, so it must be called from a coroutine. On success, the token is stored in
 * AppConfig and the session in PrefsStore before the next screen is chosen. An activity-scoped
 * view model carries the outcome to other fragments of the same activity.
 */
package com.torlarel.app.login.v3

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coroutines.BaseFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.jalvivio.client.android.app.gpm.databinding.FragmentOtpVerificationBinding
import com.torlarel.app.model.CheckAuthenticationData
import app.config4.AppConfig
import app.config4.PrefsStore
import app.config4.DialogHelper
import dagger.hilt.android.AndroidEntryPoint
import app.coroutines.ClickHandler
import javax.inject.Inject
import app.login.listeners.FieldTextWatcher
import app.login.listeners.OtpToRecoveryEmailDirections
import app.store.LoyaltyPrefsRepository
import app.login.ui2.LoginViewModel

@AndroidEntryPoint
class OtpVerificationFragment : BaseFragment(29) {

    lateinit var binding: FragmentOtpVerificationBinding

    private val verificationViewModel: LoginViewModel by activityViewModels()

    /**
     * Navigation arguments of this destination; verifyOtp reads phoneNumber from them.
     */
    val otpViewModel: OtpVerificationFragmentArgs by navArgs()

    @Inject
    lateinit var rtService: RtServices

    @Inject
    lateinit var loginStore: LoyaltyPrefsRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOtpVerificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.txtPinEntry.addTextChangedListener(FieldTextWatcher(this@OtpVerificationFragment, 0))
        binding.resendOtp.setTextColor(Color.parseColor(AppConfig.themeColor))
        binding.resendOtp.setOnClickListener(ClickHandler(this@OtpVerificationFragment, 7))

    }

    suspend fun verifyOtp(code: String) {
        // Each of the three branches below cancels this loader, whichever way the response goes.
        val loaderDialog = DialogHelper.createLoaderDialog(requireContext(), true)
        // Fails fast if injection has not happened yet
        rtService
        val response = RtServices.rtService.verifySms(code)
        if (response is ApiSuccessResponse<*>) {
            // A success body of any other type throws ClassCastException here.
            val authData = response.body as CheckAuthenticationData
            AppConfig.authToken = authData.authToken
            PrefsStore.saveUserSession(authData)
            PrefsStore.saveAuthData(authData)
            // A stored recovery email publishes Pair(true, phone number) to the shared view model.
            // A null or empty one opens the recovery-email screen instead.
            if (!authData.recoveryEmailAddress.isNullOrEmpty()) {
                verificationViewModel.uiState.value = Pair(true, otpViewModel.phoneNumber)
                loaderDialog?.cancel()
            } else {
                requireView().findNavController().navigate(OtpToRecoveryEmailDirections())
                loaderDialog?.cancel()
            }
        } else {
            loaderDialog?.cancel()
            binding.errorText.visibility = View.VISIBLE
            // Clearing the field also fires the FieldTextWatcher added in onViewCreated.
            binding.txtPinEntry.setText("")
        }
    }

}
