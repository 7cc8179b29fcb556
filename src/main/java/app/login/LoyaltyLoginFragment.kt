package app.login

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.credentials.CreatePasswordResponse
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.model.CheckAuthenticationData
import com.torlarel.app.model.Feature
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LoyaltyConfig
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.binding.InboxBinding
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.MenuItem2
import app.config4.PrefsStore
import app.config4.RouteType
import app.credentials.FeatureFactory
import app.location.LocationManager2
import app.logging.Logger
import app.store.LoyaltyPrefsRepository
import app.support2.DeviceIds
import app.support2.ViewLookup
import retrofit2.await
import app.login.ui2.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint
class LoyaltyLoginFragment : BaseInjectFragment() {

    @Inject
    lateinit var rtService: RtServices

    @Inject
    lateinit var locationManager: LocationManager2

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository
    private val viewModel: LoginViewModel by activityViewModels()
    private lateinit var binding: InboxBinding
    private lateinit var credentialManager: ul.a_2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_loyalty_login, container, false)

        // Every view of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val advancedWebLogin: LinearLayout = ViewLookup.findChildViewById(view, R.id.advancedWebLogin)
            ?: throw missingView(R.id.advancedWebLogin)
        val btnAdvancedWebLogin: Button = ViewLookup.findChildViewById(view, R.id.btn_advancedWebLogin)
            ?: throw missingView(R.id.btn_advancedWebLogin)
        val btnLogin: Button = ViewLookup.findChildViewById(view, R.id.btn_login)
            ?: throw missingView(R.id.btn_login)
        val editPassword: TextInputEditText = ViewLookup.findChildViewById(view, R.id.edit_password)
            ?: throw missingView(R.id.edit_password)
        val edtUsername: TextInputEditText = ViewLookup.findChildViewById(view, R.id.edt_username)
            ?: throw missingView(R.id.edt_username)
        val forgotPass: TextView = ViewLookup.findChildViewById(view, R.id.forgot_pass)
            ?: throw missingView(R.id.forgot_pass)
        val forgotPass2: TextView = ViewLookup.findChildViewById(view, R.id.forgot_pass2)
            ?: throw missingView(R.id.forgot_pass2)
        val loginBody: TextView = ViewLookup.findChildViewById(view, R.id.login_body)
            ?: throw missingView(R.id.login_body)
        val loginBody2: TextView = ViewLookup.findChildViewById(view, R.id.login_body2)
            ?: throw missingView(R.id.login_body2)
        val loginCardInput: TextInputLayout = ViewLookup.findChildViewById(view, R.id.login_card_input)
            ?: throw missingView(R.id.login_card_input)
        val loginPinInput: TextInputLayout = ViewLookup.findChildViewById(view, R.id.login_pin_input)
            ?: throw missingView(R.id.login_pin_input)
        val loginSubject: TextView = ViewLookup.findChildViewById(view, R.id.login_subject)
            ?: throw missingView(R.id.login_subject)
        val loginSubject2: TextView = ViewLookup.findChildViewById(view, R.id.login_subject2)
            ?: throw missingView(R.id.login_subject2)
        val standardLogin: LinearLayout = ViewLookup.findChildViewById(view, R.id.standardLogin)
            ?: throw missingView(R.id.standardLogin)
        // The inflated root must be a ConstraintLayout, otherwise this cast throws.
        binding = InboxBinding(
            view as ConstraintLayout,
            advancedWebLogin,
            btnAdvancedWebLogin,
            btnLogin,
            editPassword,
            edtUsername,
            forgotPass,
            forgotPass2,
            loginBody,
            loginBody2,
            loginCardInput,
            loginPinInput,
            loginSubject,
            loginSubject2,
            standardLogin
        )
        // The button background must be a GradientDrawable, otherwise this cast throws.
        // Color.parseColor throws if themeColor is not a valid color string.
        val c = binding.deleteAllButton.background as GradientDrawable
        c.setColor(Color.parseColor(AppConfig.themeColor))
        // Both reads block view creation until they finish. Every listener below captures these
        // two values, so they stay fixed for the life of this view.
        var loginType = runBlocking {
            dataStoreManager.getLoginType()
        }
        var config = runBlocking {
            dataStoreManager.getRegisterConfig4()
        }
        // A null config turns automatic sign-in off.
        var automaticSignIn = config?.biometricAutoLogin ?: false
        credentialManager = ul.a_2(requireActivity(), 1)

        // Both bundles carry an empty list under the allowed-user-ids key.
        val bundle1 = Bundle()
        bundle1.putStringArrayList(
            "androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS",
            ArrayList(emptySet<String>())
        )
        val bundle2 = Bundle()
        bundle2.putStringArrayList(
            "androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS",
            ArrayList(emptySet<String>())
        )
        val option = a6.s_2(bundle1, bundle2, emptySet())
        val body = a6.q_2(listOf(option))
        if (automaticSignIn) {
            var type = loginType?.appConfig?.appLoginType?.version
            val element = binding.quitView
            // The tag path and the coroutine path share this handler, so the login type and config
            // it sees are the ones read at view creation.
            val handler: (CreatePasswordResponse) -> Unit = { result ->
                dataStoreManager.handleCreateSignInResult(this, result, type, config)
            }
            element.setTag(
                R.id.androidx_credential_pendingCredentialRequest,
                FeatureFactory(body, handler)
            )
            // On a released API 34 build this yields -1, so the request is registered on the view
            // only on API 35 and later or on a 34 preview. The coroutine below requests the
            // credential on every version.
            val currentSdkInt =
                if (Build.VERSION.SDK_INT >= 35 || (Build.VERSION.SDK_INT == 34 && Build.VERSION.PREVIEW_SDK_INT > 0)) {
                    Build.VERSION.SDK_INT
                } else {
                    -1
                }
            if (currentSdkInt >= 34) {
                a6.b_2.b(
                    element,
                    body,
                    handler,
                )
            }
            // Only a CreatePasswordResponse reaches the handler. Null from a failed request, or
            // any other result type, is ignored.
            lifecycleScope.launch {
                val result = getCredential(body)
                when (result) {
                    is CreatePasswordResponse -> {
                        handler(result)
                    }
                }
            }
        }

        // With a non-null config exactly one of the two layouts is visible. A null config hides
        // both.
        binding.titleLayout.visibility = if (config != null && !config.advancedWebview) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (config != null && config.advancedWebview) View.VISIBLE else View.GONE

        var parsed = Color.parseColor(AppConfig.themeColor)
        binding.filterBadge.setBackgroundTintList(ColorStateList.valueOf(parsed))
        binding.filterBadge.text = config?.loginButton
        binding.filterBadge.setOnClickListener {
            lifecycleScope.launch {
                // A click does nothing when the config has no page id.
                if (config?.pageId != null) {
                    viewModel.uiState.value = Pair(true, config)
                }
            }
        }

        binding.deleteAllButton.setText(config?.loginButton)
        binding.deleteAllButton.setOnClickListener {
            lifecycleScope.launch {
                val inputEmail = binding.filterLayout.editText?.text.toString().trim()
                val numericPin = binding.quitView.text.toString()
                val alphaPin = binding.subtitleText.text.toString().trim()
                login(
                    loginType?.appConfig?.appLoginType?.version,
                    config,
                    inputEmail,
                    if (config?.loginKeyboardType.equals("Pin", true)) numericPin else alphaPin,
                    false
                )
            }
        }

        // Passes true so a successful login can offer to save the credential. Returning false lets
        // the IME's default done handling run as well.
        binding.subtitleText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                lifecycleScope.launch {
                    val inputEmail = binding.filterLayout.editText?.text.toString().trim()
                    val numericPin = binding.quitView.text.toString()
                    val alphaPin = binding.subtitleText.text.toString().trim()
                    login(
                        loginType?.appConfig?.appLoginType?.version,
                        config,
                        inputEmail,
                        if (config?.loginKeyboardType.equals("Pin", true)) numericPin else alphaPin,
                        true
                    )
                }
            }

            return@setOnEditorActionListener false
        }

        if (config?.forgotPassword == null) {
            binding.logoView.visibility = View.GONE
            binding.forgotPass2.visibility = View.GONE
        } else {
            binding.logoView.setTextColor(Color.parseColor(AppConfig.themeColor))
            binding.logoView.text = config?.forgotPassword
            binding.logoView.setOnClickListener {
                lifecycleScope.launch {
                    viewModel.uiState.value = Pair(true, config)
                }
            }
            binding.forgotPass2.setTextColor(Color.parseColor(AppConfig.themeColor))
            binding.forgotPass2.text = config?.forgotPassword
            binding.forgotPass2.setOnClickListener {
                lifecycleScope.launch {
                    viewModel.uiState.value = Pair(true, config)
                }
            }
        }

        binding.filterEmptyIcon.text = config?.loginSubject
        binding.titleView.text = config?.loginBody
        binding.shareButton.text = config?.loginSubject
        binding.emptyImage.text = config?.loginBody
        binding.filterLayout.hint = config?.loginCardInput
        binding.navFilter.hint = config?.loginPinInput
        binding.quitView.setOnClickListener {
            binding.navFilter.error = null
        }
        binding.subtitleText.setOnClickListener {
            binding.filterLayout.error = null
        }

        // The field stays visible unless the config explicitly marks it hidden. A missing
        // passwordField shows it.
        binding.navFilter.visibility =
            if (config?.passwordField?.hidden == true) View.GONE else View.VISIBLE

        // Matches case-insensitively, the same rule used when choosing which field to read for the
        // PIN.
        if (config?.loginKeyboardType.equals("pin", true)) {
            binding.quitView.inputType = InputType.TYPE_CLASS_NUMBER
            binding.subtitleText.setInputType(InputType.TYPE_CLASS_NUMBER)
        } else {
            binding.subtitleText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }

        return binding.root
    }

    /**
     * Any exception is logged and turned into null, so callers see a failed request as no result.
     */
    suspend fun getCredential(request: a6.q_2): Any? {
        return try {
            val result = credentialManager.s(requireActivity(), request)
            result.a
        } catch (e: Exception) {
            Logger.d(e.message.toString())
            null
        }
    }

    private suspend fun login(
        loginType: Long?,
        config: LoyaltyConfig?,
        it: String,
        pwd: String,
        isShow: Boolean
    ) {
        // Both checks run before returning, so an empty username and a missing required password
        // are flagged together. The password may be empty unless the config marks it required.
        val mandatoryLogin = config?.passwordField?.required == true
        var shouldShowLoader = true
        if (it.isEmpty()) {
            binding.filterLayout.error = "Field cannot be empty"
            shouldShowLoader = false
        }

        if (pwd.isEmpty() && mandatoryLogin) {
            binding.navFilter.error = "Field cannot be empty"
            shouldShowLoader = false
        }
        if (!shouldShowLoader)
            return

        val loaderDialog = DialogHelper.createLoaderDialog(requireContext(), true)

        // Repeat taps are blocked during the call. Both result branches make the button clickable
        // again.
        binding.deleteAllButton.isClickable = false
        val body =
            if (loginType == 3L && getActivity() is LoginSignUpActivity)
                rtService.loginLoyaltyAccount(it, pwd)
            else
                rtService.loginLoyaltyExtra(it, pwd)

        loaderDialog?.hide()
        when (body) {
            is ApiSuccessResponse -> {
                binding.deleteAllButton.isClickable = true
                if (loginType == 3L && getActivity() is LoginSignUpActivity) {
                    val resData = body.body as CheckAuthenticationData
                    AppConfig.currentRoute = resData.authToken
                    PrefsStore.saveUserSession(resData)
                    PrefsStore.saveAuthData(resData)
                }
            }

            else -> {
                binding.deleteAllButton.isClickable = true
                // A single space puts both layouts into error state without showing message text.
                // Tapping the opposite field clears it.
                binding.navFilter.error = " "
                binding.filterLayout.error = " "
                return
            }
        }
        // The password is offered for saving only after a successful login started from the
        // keyboard's done action, and only when biometric auto-login is enabled.
        if (isShow && config?.biometricAutoLogin == true) {
            createPassword(it, pwd)
        }
        // The loader is shown again for the header fetch. If that fetch fails, the existing
        // headerData is kept.
        loaderDialog?.show()
        val rawResponse = rtService.getHeaderWithPage(
            "${
                locationManager.getLatitude()
            }",
            "${
                locationManager.getLongitude()
            }", null
        )
        loaderDialog?.cancel()

        if (rawResponse is ApiSuccessResponse) {
            AppConfig.headerData = rawResponse.body.data as HeaderBaseData
        }


        // In LoginSignUpActivity, completion is signalled through uiState with a null config. Card
        // loading, token refresh and navigation happen only elsewhere.
        if (getActivity() is LoginSignUpActivity)
            viewModel.uiState.value = Pair(true, null)
        else {
            val rawResponse = rtService.getLoyaltyUserCard()

            when (rawResponse) {
                is ApiSuccessResponse -> {
                    dataStoreManager.saveFlag(true)
                    val resData = rawResponse.body
                    val userCard = resData.data
                    dataStoreManager.saveCard(userCard)

                    try {
                        // A refresh failure is swallowed. By then the card and the true flag are
                        // already saved.
                        val rawResponse = rtService.refreshToken(
                            authToken = PrefsStore.prefs.getString("refresh_auth_token", null),
                            deviceId = DeviceIds.getDeviceId(requireContext()),
                            appKey = resources.getInteger(R.integer.platform_id),
                            appVersion = "2026031601",
                            buildVersion = "43.01.07",
                            deviceOnline = Build.MODEL,
                            characteristic = Build.VERSION.RELEASE.toString(),
                            timezoneoffset = OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
                                .replace(":", "")
                        ).await()
                        val resData = rawResponse.data
                        AppConfig.currentRoute = "${resData?.token}"
                        PrefsStore.saveTokens(rawResponse.data)
                    } catch (e: Exception) {
                    }

                }

                is ApiErrorResponse -> {
                    // Only a 405 clears the flag. Any other error leaves the stored flag as it
                    // was.
                    if (rawResponse.code == 405) {
                        dataStoreManager.saveFlag(false)
                    }
                }
            }


            if (config?.pageId != null) {
                // Pops one entry only when more than one exists, so the back stack is never
                // emptied before navigating.
                if (requireActivity().supportFragmentManager.backStackEntryCount > 1)
                    requireActivity().supportFragmentManager.popBackStack()
                (getActivity() as? MainActivity)?.navigateToFeature(
                    Feature(
                        "",
                        config.pageId,
                        RouteType.PAGE.routeType,
                        -1,
                        "${config.title}"
                    ),
                    null
                )
            } else {
                var activity = getActivity() as? MainActivity
                activity?.navigateToTab(MenuItem2.POINT_REWARD)
            }

        }

    }

    suspend fun createPassword(username: String, password: String) {
        var request = a6.g_2(username, password)
        try {
            // A failure to save is only logged. The login flow continues either way.
            val result = credentialManager.j(requireActivity(), request) as CreatePasswordResponse
        } catch (e: Exception) {
            e.message.toString()
            Logger.d(e.toString())
        }
    }


}
