/*
 * Lets the user type a six-digit code and verifies it against the v4 SMS endpoint as soon as six
 * characters are present. onCreateView creates the binding that every later step reads.
 * validateCode shows a loader, makes the request and saves the returned tokens. It then opens a
 * dynamic form, opens loyalty login, or posts a success pair to the activity-scoped
 * LoginViewModel. Any other response reveals an error text and empties the entry.
 */
package com.torlarel.app.login.v4

import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import app.coroutines.BaseFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.TokenData

import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.PrefsStore
import com.jalvivio.client.android.app.gpm.databinding.FragmentOtpVerificationV4Binding
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.login.ui.OtpClickListener
import app.login.ui2.LoginViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.time.OffsetDateTime
import java.time.ZoneId

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class OtpVerificationV4Fragment : BaseFragment(30) {
    @Inject
    lateinit var rtService: RtServices

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentOtpVerificationV4Binding

    val navArgs: OtpVerificationArgs by navArgs()

    var countDownTimer: CountDownTimer? = null

    /**
     * Activity-scoped, so the uiState set on success is visible to other fragments of the same
     * activity.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentOtpVerificationV4Binding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.back.setOnClickListener(OtpClickListener(this, 0))
        // The keyboard is requested 200 ms after focus, because showSoftInput on a view that is
        // not yet focused can have no effect.
        binding.txtPinEntry.requestFocus()
        binding.txtPinEntry.postDelayed(
            {
                val inputMethodManager: InputMethodManager =
                    binding.txtPinEntry.context.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                inputMethodManager.showSoftInput(binding.txtPinEntry, 0)

            },
            200
        )

        binding.txtPinEntry.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // A request starts each time the text reaches exactly 6 characters; any other
                // length does nothing.
                if(binding.txtPinEntry.text.toString().length == 6){
                    lifecycleScope.launch {
                        validateCode(binding.txtPinEntry.text.toString())
                    }
                }
            }
        })

        // Multiplies each channel by WHITE minus the theme colour, then adds the theme colour. For
        // #FF0000 the multiplier is 0x0000FFFF, so red becomes 255 while green and blue stay as
        // they were. parseColor throws on a malformed theme string.
        binding.animation.setColorFilter(
            LightingColorFilter(
                Color.WHITE - Color.parseColor(AppConfig.themeColor),
                Color.parseColor(AppConfig.themeColor)
            )
        )

        binding.subTitle.text =
            ("Please enter the code sent to ${navArgs.mobileNumber}")

        binding.resendOtp.setTextColor(Color.parseColor(AppConfig.themeColor))
        // Texts a new code and locks the link for 30 s (OtpClickListener, OtpResendTimer).
        binding.resendOtp.setOnClickListener(OtpClickListener(this, 1))
    }

    suspend fun validateCode(code: String) {
        val dialog =
            DialogHelper.createLoaderDialog(requireContext(), true)
        // The loader appears only if child state is unsaved, yet it is dismissed whenever one was
        // created.
        if (!childFragmentManager.isStateSaved && dialog != null) {
            dialog.show()
        }

        // Host root of the v2 base URL, followed by the v4 endpoint path
        val url = RtServices.baseUrl().removeSuffix("v2/") + "v4/sms/validateCode?"
        // A base of host/api/v2/ yields host/api/v4/sms/validateCode? plus authKey. The offset is
        // sent without its colon, so +05:30 becomes +0530, and UTC becomes Z.
        val validateCode = RtServices.rtService.verifySmsLogin(
            url + navArgs.authKey,
            navArgs.deviceUid,
            code,
            "2026031601",
            "43.01.07",
            Build.MODEL,
            Build.VERSION.RELEASE.toString(),
            OffsetDateTime.now(ZoneId.systemDefault()).offset.toString().replace(":",""),
        )

        if (dialog != null) {

            dialog.dismiss();
        }
        when (validateCode) {
            is ApiSuccessResponse<BaseResponse2<TokenData>> -> {
                // If the data or its token is null, the text null is stored.
                AppConfig.currentRoute = validateCode.body.getData()?.token.toString()
                PrefsStore.saveTokens(validateCode.body.getData())
                // The form check wins: with both flags true, the form opens and receives
                // forceFoyaltyLogin as true. The !! is reached only when == true has shown the
                // data to be non-null.
                if (validateCode.body.getData()?.showDynamicForm == true) {
                    requireView().findNavController().navigate(
                        OtpDynamicFormAction(
                            validateCode.body.getData()!!.forceFoyaltyLogin
                        )
                    )
                } else if (validateCode.body.getData()?.forceFoyaltyLogin == true) {
                    requireView().findNavController().navigate(
                        ActionOnlyNavDirections(R.id.action_otpVerificationV4Fragment_to_loyaltyLoginContainerFragment)
                    )
                } else {
                    // With neither flag set, success and the device UID go to the shared model
                    // instead of navigating.
                    viewModel.uiState.value = Pair(true, navArgs.deviceUid)
                }
            }

            else -> {
                binding.errorText.visibility = View.VISIBLE
                // The emptied text triggers the watcher with length 0, so no new request is sent.
                binding.txtPinEntry.setText("")
            }
        }
    }

}
