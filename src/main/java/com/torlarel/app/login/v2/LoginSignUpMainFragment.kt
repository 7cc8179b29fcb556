/*
 * Runs the login screen: it lays out the form from the stored app config, then signs the user in
 * with a chain of network calls. When the sign-up button is clicked, the fragment and 0 are passed
 * to LoginClickListener. The skip button saves an empty user and opens the main screen.
 * performLogin calls authenticate, then checkAppVersion, then getUser, then the loyalty card call
 * if a loyalty type is set, then the header call. Each result is saved to PrefsStore, AppConfig or
 * dataStoreManager before the next call, and any failure stops the chain.
 */
package com.torlarel.app.login.v2

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import com.torlarel.app.util.GaUtil
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.lifecycleScope

import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.PrefsStore
import app.coroutines.BaseFragment
import app.coroutines.LoginClickListener
import app.coroutines.LoginListener
import com.google.gson.Gson
import app.location.LocationManager2
import app.logging.Logger
import app.store.LoyaltyPrefsRepository
import app.support2.DeviceIds
import app.support2.setLinkClickHandler
import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.FragmentLoginSignupBinding
import com.torlarel.app.login.LoginSignUpActivity
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.Authentication
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LoyaltyUserCard
import com.torlarel.app.model.User
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.torlarel.app.utils.AppConstants
import com.torlarel.app.webview.WebviewActivity

import java.time.OffsetDateTime
import java.time.ZoneId

import javax.inject.Inject

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class LoginSignUpMainFragment : BaseFragment() {
    /**
     * Set in onAttach from the host activity. The skip button casts it to LoginSignUpActivity, so
     * the host must be that class as well as a LoginListener.
     */
    var loginHandler: LoginListener? = null
    lateinit var binding: FragmentLoginSignupBinding

    @Inject
    lateinit var rtService: RtServices

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository

    @Inject
    lateinit var locationManager: LocationManager2

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a LoginListener fails here as soon as it attaches, with a clearer
            // message than a later cast would give.
            loginHandler = activity as LoginListener
        } catch (e: java.lang.ClassCastException) {
            throw java.lang.ClassCastException("$activity must implement LoginSignUpHandler")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates without attaching (false), leaving the fragment manager to add the view, then
        // binds the result.
        binding = FragmentLoginSignupBinding.bind(
            inflater.inflate(
                R.layout.fragment_login_signup,
                container,
                false
            )
        )
        (binding.btnSignup.background as GradientDrawable).setColor(
            Color.parseColor(
                AppConfig.themeColor
            )
        )
        binding.btnSignup.setOnClickListener(LoginClickListener(this, 0))

        // runBlocking holds the calling thread until the stored config is read. If the config is
        // null, the title, copy, hint and button text below are all set to null.
        val appConfig = runBlocking(EmptyCoroutineContext) {
            PrefsStore.getAppConfig()
        }
        binding.tvLogin.text = appConfig?.signinTitle
        binding.tvInstr.text = appConfig?.signinCopy
        binding.etEmail.hint = appConfig?.signinInput
        binding.btnSignup.text = appConfig?.signinButton
        // Index 1 is the top compound drawable, so the layout must give tvLogin one for this tint
        // to apply.
        binding.tvLogin.compoundDrawables[1].setColorFilter(
            Color.parseColor(AppConfig.themeColor),
            PorterDuff.Mode.SRC_IN
        )
        // Pressing Done on the keyboard follows the same path as tapping the sign-up button.
        // Returning true marks the action as handled.
        binding.etEmail.setOnEditorActionListener { textView, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                binding.btnSignup.performClick()
                true
            } else {
                false
            }
        }
        // Falls back to the bundled terms string when the config has no terms copy.
        val tos = appConfig?.appLoginData?.termsCopy ?: getString(R.string.tos)
        binding.tos.setText(Html.fromHtml(tos, Html.FROM_HTML_MODE_COMPACT))
        binding.tos.setLinkClickHandler { url ->
            startActivity(
                Intent(requireContext(), WebviewActivity::class.java)
                    .putExtra(AppConstants.TAC_URL, RtServices.baseUrl().trimEnd('/') + "/" + url)
            )
        }
        binding.btnSkip.setOnClickListener {
            // Runs in lifecycleScope, so the saves stop if the view's owner is destroyed.
            lifecycleScope.launch {
                dataStoreManager.saveFlag(false)
                PrefsStore.saveUser(User())
                val appVersion = PrefsStore.getAppVersion()
                // A null or empty loyalty type means no card is stored at all. Otherwise the empty
                // card is saved before the main screen opens.
                if (appVersion?.featuresData?.loyaltyType.isNullOrEmpty()){
                    (loginHandler as LoginSignUpActivity).openMainActivity()
                }
                else {
                    // The default card: no code, so the card screen offers to add one.
                    dataStoreManager.saveCard(LoyaltyUserCard())
                    (loginHandler as LoginSignUpActivity).openMainActivity()
                }
            }
        }
        return binding.root
    }


    /**
     * Stops at the first failure, showing a dialog for most cases. On full success it calls
     * onLogin once and logs a "Login" event.
     */
    suspend fun performLogin(email: String) {
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            val inputMethodManager = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        val deviceId = DeviceIds.getDeviceId(requireContext())
        val authentication: Authentication
        val platformId = resources.getInteger(R.integer.platform_id)
        var versionName: String? = ""
        // versionName is needed later for checkAppVersion. If the package info is missing, the
        // login ends before any network call.
        try {
            versionName = requireActivity().packageManager.getPackageInfo(
                requireActivity().packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            DialogHelper.showErrorDialog(
                context,
                "Failed to load your information. Try again later"
            )
            return
        }
        Logger.tree.log()

        // The loader covers only the authenticate call and is cancelled on every outcome.
        val dialog: Dialog? = DialogHelper.createLoaderDialog(requireContext(), true)
        val model = Build.MODEL
        val os = Build.VERSION.RELEASE.toString()
        // The offset text loses its colon, so "+05:30" becomes "+0530". At UTC the offset text is
        // "Z".
        var tz = OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
        tz = tz.replace(":", "")
        val response = rtService.rtService.authenticate(
            email,
            deviceId,
            "2026031601",
            "43.01.07",
            model,
            os,
            platformId,
            tz
        )

        dialog?.cancel()
        // A response that is neither success nor error returns with no dialog.
        if (response is ApiSuccessResponse<*>) {
            authentication = response.body as Authentication

            val token = authentication.authenticationData.token

            // The token and authentication data are stored before the next calls are made.
            AppConfig.currentRoute = token
            PrefsStore.saveAuthentication(authentication.authenticationData)
        } else if (response is ApiErrorResponse<*>) {
            // 400 and 401 show the same message, and 40001 shows the connection message.
            if (response.code == 400 || response.code == 401) {
                val errorMsg = getString(R.string.signup_err_401)
                DialogHelper.showErrorDialog(requireContext(), errorMsg)
            } else if (response.code == 40001) {
                DialogHelper.showErrorDialog(
                    requireContext(),
                    "Cannot connect to internet. Try again later."
                )
            } else {
                requireContext()
            }
            return
        } else {
            return
        }
        // Uses the same device id and platform id that were sent to authenticate.
        val appVersionResponse = rtService.rtService.checkAppVersion(
            DeviceIds.getDeviceId(requireContext()),
            "Android",
            platformId,
            versionName
        )
        val appVersion: AppVersion?
        if (appVersionResponse is ApiSuccessResponse<*>) {
            // getData may return null. In that case the three keys below are written as Gson's
            // "null" text.
            appVersion = (appVersionResponse.body as BaseResponse2<AppVersion>).getData()
            dataStoreManager.saveAppVersion(appVersion)

            val appVersionJson = Gson().toJson(appVersion)
            // Each key gets its own editor and an asynchronous apply, and all three land in
            // PrefsStore.prefs.
            val appVersionEditor = PrefsStore.prefs.edit()
            appVersionEditor.putString("appversiondata", appVersionJson)
            appVersionEditor.apply()

            val appConfigJson = Gson().toJson(appVersion?.appConfig)
            val appConfigEditor = PrefsStore.prefs.edit()
            appConfigEditor.putString("APPCONFIG", appConfigJson)
            appConfigEditor.apply()

            val integrationsJson = Gson().toJson(appVersion?.integrations)
            val integrationsEditor = PrefsStore.prefs.edit()
            integrationsEditor.putString("Integrations", integrationsJson)
            integrationsEditor.apply()
        } else {
            DialogHelper.showErrorDialog(
                requireContext(),
                "Cannot connect to internet. Try again later."
            )
            return
        }
        val userResponse = rtService.rtService.getUser()
        // The saved user is read back later to get the email for the analytics event.
        if (userResponse is ApiSuccessResponse<*>) {
            val user2 = userResponse.body as User
            PrefsStore.saveUser(user2)

            // Without a loyalty type, this branch calls onLogin and returns at once, so the header
            // fetch below is skipped.
            if (appVersion?.featuresData?.loyaltyType.isNullOrEmpty()) {
                if (loginHandler != null) {
                    loginHandler!!.onLogin(authentication.authenticationData.firstLogin)
                    val user = PrefsStore.getUser()
                    val eventData = HashMap<String, Any?>()
                    eventData["email"] = user.userData.email
                    GaUtil.trackGAEvent("Login", eventData)
                }
                return
            } else {
                val discountCardRes = rtService.rtService.getLoyaltyUserCard()
                // On success, the card is saved and the flag set to true. Error 405 sets the flag
                // to false. Any other error leaves the flag unchanged, and login still goes on.
                if (discountCardRes is ApiSuccessResponse<*>)
                {
                    // The !! throws if the card response carries no data.
                    dataStoreManager.saveCard((discountCardRes.body as BaseResponse2<LoyaltyUserCard>).getData()!!)
                    dataStoreManager.saveFlag(true)
                }
                else if (discountCardRes is ApiErrorResponse<*>){
                    if(discountCardRes.code == 405){
                        dataStoreManager.saveFlag(false)
                    }
                }
            }
        } else {
            // Here a non-success user response is cast straight to ApiErrorResponse so its message
            // can be shown.
            val message = (userResponse as ApiErrorResponse<User>).errorMessage
            DialogHelper.showErrorDialog(requireContext(), message)
            return
        }
        // The location is sent as text. If the header call fails, AppConfig.headerData is simply
        // left as it was.
        val lat = locationManager.latitude.toString()
        val lng = locationManager.longitude.toString()
        val headerResponse = rtService.rtService.getHeaderWithPage(lat, lng, null)
        if (headerResponse is ApiSuccessResponse<*>) {
            AppConfig.headerData = (headerResponse.body as BaseResponse2<HeaderBaseData>).getData()
        }
        // This runs only on the loyalty path, after the card and header steps. It reports
        // firstLogin, then logs the email of the user saved above.
        if (this@LoginSignUpMainFragment.loginHandler != null) {
            this@LoginSignUpMainFragment.loginHandler!!.onLogin(authentication.authenticationData.firstLogin)
            val user = PrefsStore.getUser()
            val eventData = HashMap<String, Any?>()
            eventData["email"] = user.userData.email
            GaUtil.trackGAEvent("Login", eventData)
        }
    }
}
