/*
 * Builds a loyalty-program sign-in screen from a stored loyalty config and signs the user in
 * against the loyalty backend, optionally using or storing a saved password through the Credential
 * Manager. onCreateView resolves the layout's views, reads the stored login type and config once,
 * and wires the login button, the keyboard Done action and the saved-password request to
 * performLogin with those same values. performLogin checks the input and calls one of two login
 * endpoints. On success it may store the password through createPassword and refreshes header
 * data, then either signals the shared LoginViewModel or loads the user card, refreshes tokens and
 * navigates. The binding and credentialManager are set in onCreateView, so performLogin,
 * getCredential and createPassword need that method to have run first.
 */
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
import androidx.credentials.CreatePasswordRequest
import androidx.credentials.CreatePasswordResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPasswordOption
import androidx.credentials.PasswordCredential
import androidx.viewbinding.ViewBindings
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
import app.location.LocationManager2
import app.logging.Logger
import app.store.LoyaltyPrefsRepository
import app.support2.DeviceIds
import retrofit2.await
import app.login.ui2.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.first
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
    /**
     * activityViewModels scopes this model to the host activity, so the uiState set in
     * performLogin is seen by the activity and by any other fragment sharing it.
     */
    private val viewModel: LoginViewModel by activityViewModels()
    /**
     * Set in onCreateView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: InboxBinding
    /**
     * Created in onCreateView from the host activity; getCredential and createPassword use it and
     * fail if they are called earlier.
     */
    private lateinit var credentialManager: CredentialManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns this view and the fragment manager
        // adds it to the container.
        val view = inflater.inflate(R.layout.fragment_loyalty_login, container, false)

        // Every view of the layout is required; a missing one fails with its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val advancedWebLogin: LinearLayout = ViewBindings.findChildViewById(view, R.id.advancedWebLogin)
            ?: throw missingView(R.id.advancedWebLogin)
        val btnAdvancedWebLogin: Button = ViewBindings.findChildViewById(view, R.id.btn_advancedWebLogin)
            ?: throw missingView(R.id.btn_advancedWebLogin)
        val btnLogin: Button = ViewBindings.findChildViewById(view, R.id.btn_login)
            ?: throw missingView(R.id.btn_login)
        val editPassword: TextInputEditText = ViewBindings.findChildViewById(view, R.id.edit_password)
            ?: throw missingView(R.id.edit_password)
        val edtUsername: TextInputEditText = ViewBindings.findChildViewById(view, R.id.edt_username)
            ?: throw missingView(R.id.edt_username)
        val forgotPass: TextView = ViewBindings.findChildViewById(view, R.id.forgot_pass)
            ?: throw missingView(R.id.forgot_pass)
        val forgotPass2: TextView = ViewBindings.findChildViewById(view, R.id.forgot_pass2)
            ?: throw missingView(R.id.forgot_pass2)
        val loginBody: TextView = ViewBindings.findChildViewById(view, R.id.login_body)
            ?: throw missingView(R.id.login_body)
        val loginBody2: TextView = ViewBindings.findChildViewById(view, R.id.login_body2)
            ?: throw missingView(R.id.login_body2)
        val loginCardInput: TextInputLayout = ViewBindings.findChildViewById(view, R.id.login_card_input)
            ?: throw missingView(R.id.login_card_input)
        val loginPinInput: TextInputLayout = ViewBindings.findChildViewById(view, R.id.login_pin_input)
            ?: throw missingView(R.id.login_pin_input)
        val loginSubject: TextView = ViewBindings.findChildViewById(view, R.id.login_subject)
            ?: throw missingView(R.id.login_subject)
        val loginSubject2: TextView = ViewBindings.findChildViewById(view, R.id.login_subject2)
            ?: throw missingView(R.id.login_subject2)
        val standardLogin: LinearLayout = ViewBindings.findChildViewById(view, R.id.standardLogin)
            ?: throw missingView(R.id.standardLogin)
        // The binding is built by hand from the views found above; the root is cast to
        // ConstraintLayout, so a layout with a different root type throws ClassCastException here.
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
        // The background of btnSkip must be a GradientDrawable for this cast; Color.parseColor
        // throws IllegalArgumentException if AppConfig.themeColor is not a parsable color.
        val c = (binding.btnSkip as Button).background as GradientDrawable
        c.setColor(Color.parseColor(AppConfig.themeColor))
        // runBlocking holds the main thread until each flow emits its first value, so view
        // creation waits for both stored values, and a flow that never emits would block it.
        var loginType = runBlocking {
            dataStoreManager.appVersionFlow.first()
        }
        var config = runBlocking {
            dataStoreManager.loyaltyConfigFlow.first()
        }
        // Automatic sign-in is off when the config is null or its biometricAutoLogin flag is null.
        var automaticSignIn = config?.biometricAutoLogin ?: false
        credentialManager = CredentialManager.create(requireActivity())

        // A saved password for any user id.
        val option = GetPasswordOption()
        // The request carries only the password option, so a provider is asked for passwords
        // alone.
        val body = GetCredentialRequest(listOf(option))
        if (automaticSignIn) {
            // The login type is read once here, so the handler keeps this value even if the stored
            // one changes later.
            var type = loginType?.appConfig?.appLoginType?.version
            // The tag path and the coroutine path share this handler, so the login type and config
            // it sees are the ones read at view creation.
            // A saved password signs in with its user name and password.
            val handler: (PasswordCredential) -> Unit = { result ->
                lifecycleScope.launch { performLogin(type, config, result.id, result.password, false) }
            }
            // The served androidx.credentials (1.3) has no pending request on the view (the
            // keyboard's autofill row); the request below asks the provider on every version.
            // Only a saved password reaches the handler. Null from a failed request, or
            // any other result type, is ignored.
            lifecycleScope.launch {
                val result = getCredential(body)
                when (result) {
                    is PasswordCredential -> {
                        handler(result)
                    }
                }
            }
        }

        // With a non-null config exactly one of tvTitle and titleContainer is visible, chosen by
        // advancedWebview; with a null config both are gone.
        binding.tvTitle.visibility = if (config != null && !config.advancedWebview) View.VISIBLE else View.GONE
        binding.titleContainer.visibility = if (config != null && config.advancedWebview) View.VISIBLE else View.GONE

        var parsed = Color.parseColor(AppConfig.themeColor)
        val advancedLoginButton = binding.ivBack as Button
        advancedLoginButton.setBackgroundTintList(ColorStateList.valueOf(parsed))
        // The advanced button reuses the loginButton text, and a null config leaves it with null
        // text.
        advancedLoginButton.text = config?.loginButton
        // The advanced sign-in is the loyalty program's own login page.
        advancedLoginButton.setOnClickListener(LoyaltyClickListener(this, config, 0))

        // These casts assume the binding fields hold these view types; a mismatch throws
        // ClassCastException at view creation.
        val loginButton = binding.btnSkip as Button
        val cardInput = binding.navFilter as TextInputLayout
        val pinInput = binding.quitSignup as TextInputLayout
        val password = binding.deleteAllButton as TextInputEditText
        loginButton.setText(config?.loginButton)
        loginButton.setOnClickListener {
            lifecycleScope.launch {
                val inputEmail = cardInput.editText?.text.toString().trim()
                // For a Pin keyboard the password is sent untrimmed, otherwise trimmed: a field
                // holding " 1234 " sends " 1234 " with loginKeyboardType "Pin" and "1234" with any
                // other type.
                val numericPin = password.text.toString()
                val alphaPin = password.text.toString().trim()
                // The button passes false for isShow, so a login started here never offers to
                // store the password.
                performLogin(
                    loginType?.appConfig?.appLoginType?.version,
                    config,
                    inputEmail,
                    if (config?.loginKeyboardType.equals("Pin", true)) numericPin else alphaPin,
                    false
                )
            }
        }

        // Only the Done action starts a login here, and it passes true for isShow, the one path
        // that can store the password after a successful login.
        password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                lifecycleScope.launch {
                    val inputEmail = cardInput.editText?.text.toString().trim()
                    val numericPin = password.text.toString()
                    val alphaPin = password.text.toString().trim()
                    performLogin(
                        loginType?.appConfig?.appLoginType?.version,
                        config,
                        inputEmail,
                        if (config?.loginKeyboardType.equals("Pin", true)) numericPin else alphaPin,
                        true
                    )
                }
            }

            // Returning false lets the editor still run its own handling of the action after the
            // login has been launched.
            return@setOnEditorActionListener false
        }

        // With no forgotPassword text both links are hidden; otherwise both show that text in the
        // theme color.
        if (config?.forgotPassword == null) {
            forgotPass.visibility = View.GONE
            forgotPass2.visibility = View.GONE
        } else {
            // Both links open the program's forgot-password page.
            forgotPass.setTextColor(Color.parseColor(AppConfig.themeColor))
            forgotPass.text = config?.forgotPassword
            forgotPass.setOnClickListener(LoyaltyClickListener(this, config, 1))
            forgotPass2.setTextColor(Color.parseColor(AppConfig.themeColor))
            forgotPass2.text = config?.forgotPassword
            forgotPass2.setOnClickListener(LoyaltyClickListener(this, config, 2))
        }

        (binding.share as TextView).text = config?.loginSubject
        (binding.inboxFilled as TextView).text = config?.loginBody
        (binding.subtitleText as TextView).text = config?.loginSubject
        (binding.filterEmpty as TextView).text = config?.loginBody
        // The field hints come from the config, and a null config leaves both hints null.
        cardInput.hint = config?.loginCardInput
        pinInput.hint = config?.loginPinInput
        // A tap on a field clears its error.
        binding.filterApplied.setOnClickListener(ErrorClearClickListener(this, 0))
        password.setOnClickListener(ErrorClearClickListener(this, 1))

        // Only an explicit hidden value of true hides the password field; a null passwordField
        // keeps it visible.
        pinInput.visibility =
            if (config?.passwordField?.hidden == true) View.GONE else View.VISIBLE

        // The match ignores case, like the "Pin" checks in the listeners, so "PIN" and "pin" both
        // give a numeric keyboard; the number input type does not mask the text.
        if (config?.loginKeyboardType.equals("pin", true)) {
            password.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }

        return binding.root
    }

    /**
     * Any exception, including a cancelled dialog or no saved credential, is logged and turned
     * into null; on success the credential is returned whatever its type, and the caller picks the
     * password case.
     */
    suspend fun getCredential(request: GetCredentialRequest): Any? {
        return try {
            val result = credentialManager.getCredential(requireActivity(), request)
            result.credential
        } catch (e: Exception) {
            Logger.d(e.message.toString())
            null
        }
    }

    /**
     * Runs in two phases: validation and the login call, then the follow-up work that only runs
     * after a successful login.
     */
    suspend fun performLogin(
        loginType: Long?,
        config: LoyaltyConfig?,
        it: String,
        pwd: String,
        isShow: Boolean
    ) {
        // The password is required only when passwordField.required is true; when that flag is
        // null or false an empty password still goes to the server.
        val mandatoryLogin = config?.passwordField?.required == true
        var shouldShowLoader = true
        // Both checks run before returning, so an empty user id and an empty required password
        // show both errors at once.
        if (it.isEmpty()) {
            (binding.navFilter as TextInputLayout).error = "Field cannot be empty"
            shouldShowLoader = false
        }

        if (pwd.isEmpty() && mandatoryLogin) {
            (binding.quitSignup as TextInputLayout).error = "Field cannot be empty"
            shouldShowLoader = false
        }
        if (!shouldShowLoader)
            return

        val loaderDialog = DialogHelper.createLoaderDialog(requireContext(), true)

        // btnSkip stops taking clicks while the request runs, so a second tap cannot start a
        // parallel login; both result branches make it clickable again.
        binding.btnSkip.isClickable = false
        // Login type 3 hosted in LoginSignUpActivity uses loginLoyaltyAccount; any other pairing,
        // such as type 3 inside MainActivity or a null type, uses loginLoyaltyExtra.
        val body =
            if (loginType == 3L && getActivity() is LoginSignUpActivity)
                rtService.rtService.loginLoyaltyAccount(it, pwd)
            else
                rtService.rtService.loginLoyaltyExtra(it, pwd)

        loaderDialog?.hide()
        when (body) {
            is ApiSuccessResponse -> {
                binding.btnSkip.isClickable = true
                // Only the account-login response is read as CheckAuthenticationData; its token
                // becomes AppConfig.currentRoute and the session and auth data are persisted.
                if (loginType == 3L && getActivity() is LoginSignUpActivity) {
                    val resData = body.body as CheckAuthenticationData
                    AppConfig.currentRoute = resData.authToken
                    PrefsStore.saveUserSession(resData)
                    PrefsStore.saveAuthData(resData)
                }
            }

            else -> {
                // On any non-success response both fields get a blank error, which marks them as
                // failed without message text, and the method returns before any follow-up work.
                binding.btnSkip.isClickable = true
                (binding.quitSignup as TextInputLayout).error = " "
                (binding.navFilter as TextInputLayout).error = " "
                loaderDialog?.dismiss()
                return
            }
        }
        // The password is offered for storage only from the Done path and only when automatic
        // sign-in is enabled in the config.
        if (isShow && config?.biometricAutoLogin == true) {
            createPassword(it, pwd)
        }
        loaderDialog?.show()
        // The location is sent as the string form of the location manager's latitude and
        // longitude.
        val rawResponse = rtService.rtService.getHeaderWithPage(
            "${
                locationManager.latitude
            }",
            "${
                locationManager.longitude
            }", null
        )
        loaderDialog?.cancel()

        // Header data is replaced only on success; a failed call keeps the previous
        // AppConfig.headerData.
        if (rawResponse is ApiSuccessResponse) {
            AppConfig.headerData = rawResponse.body.getData() as HeaderBaseData
        }


        // Inside LoginSignUpActivity the login only signals success through uiState, and the card,
        // token and navigation steps below are skipped.
        if (getActivity() is LoginSignUpActivity)
            viewModel.uiState.value = Pair(true, null)
        else {
            val rawResponse = rtService.rtService.getLoyaltyUserCard()

            when (rawResponse) {
                is ApiSuccessResponse -> {
                    // The flag is saved as true once the card request succeeds, and the returned
                    // card is stored with it.
                    dataStoreManager.saveFlag(true)
                    val resData = rawResponse.body
                    val userCard = resData.getData()
                    dataStoreManager.saveCard(userCard!!)

                    try {
                        // The refresh sends the stored refresh token, the device id, the platform
                        // id resource, the device model, the OS release and the zone offset
                        // without its colon, so "+05:30" becomes "+0530", while UTC stays "Z".
                        val rawResponse = rtService.rtService.refreshToken(
                            PrefsStore.prefs.getString("refresh_auth_token", null),
                            DeviceIds.getDeviceId(requireContext()),
                            resources.getInteger(R.integer.platform_id),
                            "2026031601",
                            "43.01.07",
                            Build.MODEL,
                            Build.VERSION.RELEASE.toString(),
                            OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
                                .replace(":", "")
                        ).await()
                        val resData = rawResponse.getData()
                        // The refreshed token replaces AppConfig.currentRoute only when the
                        // response carries one.
                        resData?.token?.let { AppConfig.currentRoute = "$it" }
                        // Any failure of the refresh is caught and ignored, so navigation below
                        // still happens.
                        PrefsStore.saveTokens(rawResponse.getData())
                    } catch (e: Exception) {
                    }

                }

                is ApiErrorResponse -> {
                    // Only a 405 error clears the saved flag; any other error leaves it as it was.
                    if (rawResponse.code == 405) {
                        dataStoreManager.saveFlag(false)
                    }
                }
            }


            // With a pageId the fragment pops one back-stack entry when more than one exists and
            // opens that page as a feature titled from the config; otherwise it switches to the
            // points-and-rewards tab.
            if (config?.pageId != null) {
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
                // The safe cast means a host that is not MainActivity skips navigation.
                var activity = getActivity() as? MainActivity
                activity?.navigateToTab(MenuItem2.POINT_REWARD)
            }

        }

    }

    /**
     * The response is not used; any failure, including the user declining to save, is logged and
     * the login flow carries on.
     */
    suspend fun createPassword(username: String, password: String) {
        var request = CreatePasswordRequest(username, password)
        try {
            val result = credentialManager.createCredential(requireActivity(), request) as CreatePasswordResponse
        } catch (e: Exception) {
            e.message.toString()
            Logger.d(e.toString())
        }
    }


}
