/*
 * Drives app startup behind a progress bar. onCreate gives the location setup the permission
 * launcher and a callback that checks for an app update, and a failed update check, a permission
 * result or a retry each lead to loadStartupData, which runs SplashInitializer.
 * resolveAuthentication picks a session path from the login type in the app version response. Each
 * successful path stores the token in AppConfig.authToken, saves it through PrefsStore, tags
 * Instabug and GaUtil with the user and calls navigateToMain, while exceptions show a retry
 * dialog. An idling count raised in onCreate is lowered only in navigateToMain.
 */
package com.torlarel.app.activity

import app.login.ui2.StartupFlow
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.torlarel.app.util.GaUtil
import android.view.View
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.activity.callbacks.BaseActivity
import app.activity.callbacks.SplashInitializer
import app.activity.callbacks.SplashPermissionCallback
import app.activity.callbacks.SplashUpdateCallback
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.common.LaunchIdlingResource
import app.config4.PrefsStore
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import retrofit2.await
import com.instabug.library.Instabug
import com.jalvivio.client.android.app.gpm.R
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.torlarel.app.model.AppVersion
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(1) {

    companion object {
        @JvmField
        val DEFAULT_FLAG = 0
    }

    lateinit var locationManager: LocationManager2
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var dataStoreManager: LoyaltyPrefsRepository
    lateinit var rtService: RtServices
    /**
     * Set from R.integer.platform_id in onCreate and sent with every session request and GaUtil
     * call; it stays 0 until then.
     */
    var platformId: Int = 0

    /**
     * Created as a property initializer, so it is registered before the activity starts. The
     * granted flag is ignored, so a grant and a denial both start location updates and load
     * startup data.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            locationManager.startUpdates()
            loadStartupData()
        }

    /** Runs the app-update flow; a cancelled update closes the splash. */
    val notificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), SplashPermissionCallback(this, 1))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Raised here and lowered only in navigateToMain, so a test waiting on this resource stays
        // blocked while startup runs or while the error dialog is showing.
        LaunchIdlingResource.resource.increment()
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        lifecycleScope.launch {
            progressBar.visibility = View.VISIBLE
        }

        platformId = resources.getInteger(R.integer.platform_id)

        // The permission launcher is passed along so the location code can ask for permission, and
        // the trailing lambda starts the update check.
        locationManager.initialize(
            this,
            permissionLauncher
        ) {
            checkForAppUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Location updates stop on every pause and start again in onResume.
        locationManager.stopUpdates()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled. Unlike permissionLauncher, which loads startup data
        // directly, it restarts location updates and runs the update check.
        when (requestCode) {
            0 -> {
                locationManager.startUpdates()
                lifecycleScope.launch {
                    checkForAppUpdate()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        locationManager.startUpdates()
        val task = appUpdateManager.appUpdateInfo
        // Resumes an update that was started and is still in progress.
        task.addOnSuccessListener { SplashUpdateCallback(this, 0)(it) }
    }

    fun checkForAppUpdate() {
        // Builds a new manager from this activity instead of reusing the appUpdateManager field
        // set in onCreate.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        val task = appUpdateManager.appUpdateInfo

        // Without an update to offer, startup goes on.
        task.addOnSuccessListener { SplashUpdateCallback(this, 2)(it) }
        // A failed update lookup does not block startup, and loading continues as if no update
        // existed.
        task.addOnFailureListener { loadStartupData() }
    }

    fun loadStartupData() {
        // SplashInitializer runs in lifecycleScope, so its work is cancelled if the activity is
        // destroyed; the Try Again button calls this again.
        lifecycleScope.launch { SplashInitializer(this@SplashActivity).initialize() }
    }

    /**
     * Chooses the path from response.appConfig.appLoginType.version. A value of 4 refreshes with
     * the stored token, 3 uses the V3 status check, and any other value uses
     * checkAuthenticationStatus and may then authenticate by email. A null response gives a null
     * login type and takes that last path.
     */
    suspend fun resolveAuthentication(response: AppVersion?) {
        val loginType = response?.appConfig?.appLoginType?.version

        // Login type 4 renews the session with the stored refresh token
        if (loginType == 4L) {
            try {
                // The refresh token read from preferences may be null if none was saved, and it is
                // passed as is. The last argument is the device's UTC offset without the colon:
                // +05:30 becomes +0530, and UTC stays Z.
                val tokenResponse = rtService.rtService.refreshToken(
                    PrefsStore.prefs.getString("refresh_auth_token", null),
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                    platformId,
                    "2026031601",
                    "43.01.07",
                    Build.MODEL,
                    Build.VERSION.RELEASE.toString(),
                    OffsetDateTime.now(ZoneId.systemDefault()).offset.toString().replace(":", "")
                ).await()

                // A missing token goes to the catch below and shows the retry dialog.
                AppConfig.authToken = tokenResponse.getData()?.token?.toString()
                    ?: throw IllegalStateException("Missing token")
                // The whole data object is saved only after the check above has found its token
                // non-null.
                PrefsStore.saveTokens(tokenResponse.getData())

                // No user id is known on this path, so an empty string goes to the USER_ID
                // attribute and to GaUtil.
                setInstabugUserAttributes("", tokenResponse.getData()?.token.toString())
                GaUtil.identifyUser(
                    "",
                    platformId,
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                    response?.appConfig?.platformTitle
                )

                navigateToMain()
            } catch (e: Exception) {
                showErrorDialog()
            }
        } else {
            try {
                // The when only picks the call. await and checkAuthenticationData apply to
                // whichever call was chosen, and a network or parsing failure lands in the catch
                // and shows the dialog.
                val authResponse = when (loginType) {
                    3L -> rtService.rtService.checkAuthenticationStatusV3(
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                        platformId,
                        "2026031601",
                        "43.01.07",
                        Build.MODEL,
                        Build.VERSION.RELEASE.toString(),
                        OffsetDateTime.now(ZoneId.systemDefault()).offset.toString().replace(":", "")
                    )

                    else -> rtService.rtService.checkAuthenticationStatus(
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                        platformId,
                        "2026031601",
                        "43.01.07",
                        Build.MODEL,
                        Build.VERSION.RELEASE.toString(),
                        OffsetDateTime.now(ZoneId.systemDefault()).offset.toString().replace(":", "")
                    )
                }.await().checkAuthenticationData

                // Saved before the branch, so the auth data stays stored even if the email path
                // below fails.
                PrefsStore.saveAuthData(authResponse)

                // New users and login type 3 take the returned authToken directly, while other
                // existing users need a further authenticate call with their email.
                if (authResponse.newUser || loginType == 3L) {
                    AppConfig.authToken = authResponse.authToken
                    // A login alert or a new user stores a new-user session, and anything else a
                    // normal one. For example, an existing user on type 3 with showLoginAlert
                    // false gets saveUserSession.
                    if (authResponse.showLoginAlert || authResponse.newUser) {
                        PrefsStore.saveNewUserSession(authResponse)
                    } else {
                        PrefsStore.saveUserSession(authResponse)
                    }
                    setInstabugUserAttributes(
                        authResponse.userId,
                        authResponse.authToken
                    )
                    GaUtil.identifyUser(
                        authResponse.userId,
                        platformId,
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                        response?.appConfig?.platformTitle
                    )

                    navigateToMain()
                } else {
                    // This call is not awaited through retrofit's await; its result is matched by
                    // type below.
                    val generateOktaAppSessionResponse = rtService.rtService.authenticate(
                        authResponse.email,
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                        "2026031601",
                        "43.01.07",
                        Build.MODEL,
                        Build.VERSION.RELEASE.toString(),
                        platformId,
                        OffsetDateTime.now(ZoneId.systemDefault()).offset.toString().replace(":", "")
                    )
                    // Only ApiSuccessResponse continues. Any other result shows the error dialog.
                    when (generateOktaAppSessionResponse) {
                        is ApiSuccessResponse -> {
                            val sessionData =
                                generateOktaAppSessionResponse.body.authenticationData
                            AppConfig.authToken = sessionData.token
                            PrefsStore.saveAuthentication(sessionData)
                            setInstabugUserAttributes(
                                sessionData.userId,
                                sessionData.token
                            )
                            GaUtil.identifyUser(
                                sessionData.userId,
                                platformId,
                                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                                response?.appConfig?.platformTitle
                            )

                            navigateToMain()
                        }

                        else -> showErrorDialog()
                    }
                }
            } catch (e: Exception) {
                showErrorDialog()
            }
        }
    }

    fun navigateToMain() {
        // The session's start is recorded on the backend (users/me/saveAction session_start).
        lifecycleScope.launch { StartupFlow(this@SplashActivity, 1).run() }
        val intent = Intent(this, MainActivity::class.java)
        // The launching intent's data URI and its fcm_ extras are copied so that MainActivity
        // receives them.
        intent.data = getIntent().data
        val stringExtra = getIntent().getStringExtra("fcm_user_app_notification_id")
        // The notification id is copied only when it is present and non-empty, while the other
        // extras are copied even when null.
        if (stringExtra != null && stringExtra.length > 0) {
            intent.putExtra("fcm_user_app_notification_id", stringExtra)
        }
        intent.putExtra("fcm_body", getIntent().getStringExtra("fcm_body"))
        intent.putExtra("fcm_message", getIntent().getStringExtra("fcm_message"))
        intent.putExtra("fcm_app_subject", getIntent().getStringExtra("fcm_app_subject"))
        intent.putExtra("fcm_route_type", getIntent().getStringExtra("fcm_route_type"))
        intent.putExtra("fcm_route", getIntent().getStringExtra("fcm_route"))
        startActivity(intent)
        finish()

        // Releases the idling count taken in onCreate
        val idlingResource = LaunchIdlingResource.resource
        // The check keeps the count from going below zero if this method runs more than once.
        if (!idlingResource.isIdleNow) {
            idlingResource.decrement()
        }
    }

    fun showErrorDialog() {
        // No dialog is shown once the fragment manager has saved its state, for example with the
        // app in the background; the error is then dropped with no retry offered.
        if (!supportFragmentManager.isStateSaved) {
            DialogHelper.showEmailDialog(
                this,
                R.drawable.ic_error,
                "We hit a snag!",
                "Sorry, we’re experiencing a communication error at this time. Please try again.",
                "Try Again",
                "Dismiss",
                object : DialogResultListener {
                    // Try Again reruns the whole startup load, and Dismiss does nothing, leaving
                    // the splash open.
                    override fun onConfirm() = loadStartupData()
                    override fun onCancel() {}
                }
            )
        }
    }

    /**
     * Sets three Instabug attributes: the given user id, a fixed application id and the device's
     * ANDROID_ID.
     */
    fun setInstabugUserAttributes(userId: String, token: String) {
        Instabug.setUserAttribute("USER_ID", userId)
        Instabug.setUserAttribute("APPLICATION_ID", "com.example.loyalty.mobile")
        Instabug.setUserAttribute(
            "DEVICE_UID",
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
    }
}
