package com.torlarel.app.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.b_2
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.g1_2
import androidx.lifecycle.lifecycleScope
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.appupdate.UpdateManagerFactory
import app.activity.callbacks.BaseActivity
import app.config4.AppConstants
import app.config4.DialogHelper
import app.common.LaunchIdlingResource
import app.config4.PrefsStore
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import retrofit2.await
import com.instabug.library.Instabug
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import events.AppUpdateManagerKt
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity(1) {

    lateinit var locationManager: LocationManager2
    lateinit var appUpdateManager: AppUpdateManagerKt
    lateinit var dataStoreManager: LoyaltyPrefsRepository
    lateinit var rtService: RtServices
    var platformId: Int = 0

    /**
     * Both launchers are created at construction time so that they are registered before STARTED.
     * Whatever the permission outcome, location updates start and startup data loads.
     */
    private val permissionLauncher =
        registerForActivityResult(g1_2(5)) {
            locationManager.startUpdates()
            loadStartupData()
        }

    private val notificationLauncher =
        registerForActivityResult(g1_2(5)) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        (LaunchIdlingResource.resource.counter as AtomicInteger).getAndIncrement()
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        appUpdateManager = UpdateManagerFactory.create(applicationContext)
        lifecycleScope.launch {
            progressBar.visibility = View.VISIBLE
        }

        platformId = resources.getInteger(R.integer.platform_id)

        // checkForAppUpdate is supplied as the callback that runs after location setup.
        locationManager.initialize(
            this,
            permissionLauncher
        ) {
            checkForAppUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        locationManager.startUpdates()
    }

    override fun onPause() {
        super.onPause()
        locationManager.stopUpdates()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled. Other codes do nothing beyond the super call.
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
        val task = appUpdateManager.getAppUpdateInfo()
        task.addSuccessListener { }
    }

    fun checkForAppUpdate() {
        val appUpdateManager = UpdateManagerFactory.create(this)
        val task = appUpdateManager.getAppUpdateInfo()

        task.addSuccessListener { }
        // A failed update check still goes on to load startup data, so the splash is not blocked
        // by the update service.
        task.addFailureListener { loadStartupData() }
    }

    fun loadStartupData() {
        lifecycleScope.launch { }
    }

    suspend fun resolveAuthentication(response: AppVersion?) {
        // A null response or missing config gives a null loginType, which takes the else branch
        // and calls getUserAuthentication.
        val loginType = response?.appConfig?.appLoginType?.version

        // Login type 4 renews the session with the stored refresh token
        if (loginType == 4L) {
            // Any exception from the request or the steps after it shows the retry dialog instead
            // of navigating.
            try {
                // The last argument is the UTC offset without its colon. For example, +05:30
                // becomes +0530, and a zero offset prints as Z.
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

                // toString on a null token stores the text "null", not a Kotlin null.
                AppConstants.xAuthToken = tokenResponse.data?.token.toString()
                PrefsStore.generateOktaAppSessionResponse(tokenResponse.data)

                // This path has no user id, so an empty one is recorded.
                setInstabugUserAttributes("", tokenResponse.data?.token.toString())
                b_2.c(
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
                // Type 3 uses userAuthentication1. Every other value, including null, uses
                // getUserAuthentication.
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

                PrefsStore.saveCheckAuthenticationData(authResponse)

                // New users and type 3 take the token straight from this response. Everyone else
                // must get a session through requestDeviceAuth.
                if (authResponse.newUser || loginType == 3L) {
                    AppConstants.xAuthToken = authResponse.authToken
                    // newUser is checked again because returning type 3 users also reach this
                    // point. Only showLoginAlert or newUser store the user as needing login.
                    if (authResponse.showLoginAlert || authResponse.newUser) {
                        PrefsStore.saveUserNeedingLogin(authResponse)
                    } else {
                        PrefsStore.saveReturningUser(authResponse)
                    }
                    setInstabugUserAttributes(
                        authResponse.userId,
                        authResponse.authToken
                    )
                    b_2.c(
                        authResponse.userId,
                        platformId,
                        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                        response?.appConfig?.platformTitle
                    )

                    navigateToMain()
                } else {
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
                    // Only ApiSuccessResponse continues. Any other result leaves the splash on
                    // screen with neither navigation nor an error dialog.
                    when (generateOktaAppSessionResponse) {
                        is ApiSuccessResponse -> {
                            val sessionData =
                                generateOktaAppSessionResponse.body.authenticationData
                            AppConstants.xAuthToken = sessionData.token
                            PrefsStore.saveAuthenticationData(sessionData)
                            setInstabugUserAttributes(
                                sessionData.userId,
                                sessionData.token
                            )
                            b_2.c(
                                sessionData.userId,
                                platformId,
                                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
                                response?.appConfig?.platformTitle
                            )

                            navigateToMain()
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                showErrorDialog()
            }
        }
    }

    fun navigateToMain() {
        lifecycleScope.launch { }
        val intent = Intent(this, MainActivity::class.java)
        // Deep-link data and notification extras are passed on so that MainActivity sees what
        // launched the splash.
        intent.data = getIntent().data
        val stringExtra = getIntent().getStringExtra("fcm_user_app_notification_id")
        // The notification id is copied only when it is non-empty. The other extras are copied
        // even when they are null.
        if (stringExtra != null && stringExtra.length > 0) {
            intent.putExtra("fcm_user_app_notification_id", stringExtra)
        }
        intent.putExtra("fcm_body", getIntent().getStringExtra("fcm_body"))
        intent.putExtra("fcm_message", getIntent().getStringExtra("fcm_message"))
        intent.putExtra("fcm_app_subject", getIntent().getStringExtra("fcm_app_subject"))
        intent.putExtra("fcm_route_type", getIntent().getStringExtra("fcm_route_type"))
        intent.putExtra("fcm_route", getIntent().getStringExtra("fcm_route"))
        startActivity(intent)
        // finish removes the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish()

        // Releases the idling count taken in onCreate
        val idlingResource = LaunchIdlingResource.resource
        // Decrementing only from a nonzero count means repeated calls cannot push it below zero.
        if ((idlingResource.counter as AtomicInteger).get() != 0) {
            val decrementAndGet = (idlingResource.counter as AtomicInteger).decrementAndGet()
            if (decrementAndGet != 0 && decrementAndGet < 0) {
                throw IllegalStateException("Counter has been corrupted!")
            }
        }
    }

    fun showErrorDialog() {
        if (!supportFragmentManager.T()) {
            DialogHelper.showDialog(
                this,
                R.drawable.ic_error,
                "We hit a snag!",
                "Sorry, we’re experiencing a communication error at this time. Please try again.",
                "Try Again",
                "Dismiss"
            ) {
                // Try Again reruns the startup load.
                loadStartupData()
            }
        }
    }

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
