/*
 * Handles the work after a login: it fetches the user, reads the saved app version once, and may
 * refresh the loyalty card and the auth token before opening the main screen. A failed user fetch
 * shows an error dialog, but the flow still goes on. A missing login type ends the flow early, and
 * the main screen opens without a token refresh. Version 4 sends a refresh call, and any exception
 * from that call is dropped. Every path hides the loader before it opens the main screen.
 */
package app.login.ui2

import android.os.Build
import android.provider.Settings
import android.view.View
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import com.jalvivio.client.android.app.gpm.databinding.ActivityLoginSignupBinding
import java.time.OffsetDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import retrofit2.await
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.PrefsStore

/**
 * Runs after login: stores the user, refreshes the loyalty card data and, for login
 * version 4, the auth token, then opens the main screen.
 */
class LoginFlow(
    private val activity: LoginSignUpActivity,
    private val binding: ActivityLoginSignupBinding,
    private val uData: Pair<*, *>
    ) {

    suspend fun run() {
        activity.rtService.rtService.getUser().let {
            if (it is ApiSuccessResponse) {
                PrefsStore.saveUser(it.body)
                // The event always carries the user's email, and it carries a phone entry only
                // when the second element of uData is a String.
                com.torlarel.app.util.GaUtil.trackGAEvent("Login", hashMapOf<String, String?>().apply {
                    put("email", it.body.userData.email)
                    (uData.second as? String)?.let { phone -> put("phone", phone) }
                })
            } else DialogHelper.showErrorDialog(activity, (it as ApiErrorResponse).errorMessage)
        }

        // This one read feeds both the loyalty check and the login type check; a null version
        // skips both.
        val appVersion = activity.dataStoreManager.appVersionFlow.first()
        appVersion?.featuresData?.loyaltyType?.let {
            if (it.isNotEmpty()) {
                // The card is fetched only when loyaltyType is non-null and not empty.
                activity.rtService.rtService.getLoyaltyUserCard().let {
                    with(activity.dataStoreManager) {
                        // Only a 405 error clears the flag; any other code or result leaves the
                        // stored flag and card as they were.
                        when (it) {
                            is ApiSuccessResponse -> { saveFlag(true); saveCard(it.body.getData()!!) }
                            is ApiErrorResponse -> { if (it.code == 405) saveFlag(false) }
                            else -> { }
                        }
                    }
                }
            }
        }

        // The early return here skips the token refresh.
        val appLoginType = appVersion?.appConfig?.appLoginType
            ?: run { binding.loader.visibility = View.GONE; activity.openMainActivity(); return }

        if (appLoginType.version == 4L) {
            // The offset is sent without its colon, so +05:30 becomes +0530.
            try {
                activity.rtService.rtService.refreshToken(
                    PrefsStore.prefs.getString("refresh_auth_token", null),
                    Settings.Secure.getString(
                        activity.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ),
                    activity.resources.getInteger(R.integer.platform_id),
                    "2026031601",
                    "43.01.07",
                    Build.MODEL,
                    Build.VERSION.RELEASE.toString(),
                    OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
                        .replace(":", "")
                ).await().let {
                    // The token's string form replaces AppConfig.currentRoute only when a token is
                    // present, yet saveTokens is called with the data even when it is null.
                    it.getData()?.token?.let { token -> AppConfig.currentRoute = token.toString() }
                    PrefsStore.saveTokens(it.getData())
                }
            } catch (e: Exception) { }
        }

        binding.loader.visibility = View.GONE

        activity.openMainActivity()
    }
}
