/*
 * Runs the authentication flow for a RTWebViewFragment once it is invoked from a coroutine. It
 * reads the latest app version from the fragment's data store and branches on its login type
 * version. For any version but 4, including no stored version, it checks authentication status and
 * saves the result. It then either uses the returned token directly or authenticates again by
 * email. Version 4 instead refreshes the stored token. Each path that completes sets
 * AppConfig.currentRoute, cancels the fragment's dialog and relaunches the web load. A thrown
 * failure cancels the dialog and shows the exception message instead.
 */
package com.torlarel.app.fragment

import android.os.Build
import app.api.ApiSuccessResponse
import app.api.RtServices
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Authentication
import com.torlarel.app.model.CheckAuthentication
import kotlinx.coroutines.flow.first
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.PrefsStore
import retrofit2.await
import app.support2.DeviceIds
import java.time.OffsetDateTime
import java.time.ZoneId

class AuthCheckCoroutine(private val fragment:RTWebViewFragment)
{
    suspend operator fun invoke()
    {
        val database = fragment.dataStoreManager.appVersionFlow
        val appInfo = database.first()
        val platformId = fragment.resources.getInteger(R.integer.platform_id)

        // A null appInfo also takes this branch, since null != 4L. It then uses the non-V3
        // endpoint, because the V3 test below needs a non-null appInfo.
        if (appInfo?.appConfig?.appLoginType?.version != 4L) {
            fragment.prepareAuthRequest()
            val rtService = RtServices.rtService

            val byteArray = fragment.requireContext().let { DeviceIds.getDeviceId(it) }

            val phoneDeviceModel: String = Build.MODEL
            val osVersion: String? = Build.VERSION.RELEASE.toString()
            val offset: String = OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
            // Turns an offset such as "+05:30" into "+0530". For UTC, java.time renders the offset
            // as "Z", which passes through unchanged.
            val  zoneOffset:String= offset.replace(":", "")
            val authApiCall = if(appInfo != null &&  appInfo.appConfig?.appLoginType?.version == 3L) {
                rtService.checkAuthenticationStatusV3( byteArray,platformId,"2026031601","43.01.07",phoneDeviceModel, osVersion,zoneOffset)
            }else {
                rtService.checkAuthenticationStatus(byteArray, platformId, "2026031601", "43.01.07", phoneDeviceModel, osVersion, zoneOffset)
            }
            try {
                val authData = authApiCall.await()
                val data = (authData as CheckAuthentication).checkAuthenticationData
                PrefsStore.saveAuthData(data)

                // New users and version 3 logins use the token from the status check itself.
                // Anyone else goes through a separate email authentication below.
                if (data.newUser || (appInfo != null && appInfo.appConfig?.appLoginType?.version == 3L)) {
                    AppConfig.currentRoute = data.authToken

                    // A login alert or a new user stores the session through saveNewUserSession;
                    // otherwise saveUserSession is used.
                    if (data.showLoginAlert || data.newUser) {
                        PrefsStore.saveNewUserSession(data)
                    } else {
                        PrefsStore.saveUserSession(data)
                    }

                    fragment.dialog?.cancel()
                    RTWebViewFragment.launchWebLoad(fragment,true)
                } else {
                    fragment.prepareAuthRequest()
                    val rtService = RtServices.rtService

                    val emailAddressEnc = data.email

                    val deviceId = DeviceIds.getDeviceId(fragment.requireContext())

                    val osVersion: String = Build.VERSION.RELEASE.toString()
                    val offset: String = OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
                    val zoneOffset = offset.replace(":", "")

                    // The call's result is type-checked rather than awaited, so a non-success
                    // response leaves currentRoute and the saved authentication unchanged. The
                    // dialog is still cancelled and the web load launched afterwards.
                    val result = rtService.authenticate(emailAddressEnc, deviceId, "2026031601", "43.01.07", phoneDeviceModel, osVersion, platformId, zoneOffset)

                    if (result is ApiSuccessResponse) {
                        val authentication = (result.body as Authentication).authenticationData
                        AppConfig.currentRoute =  authentication.token
                        PrefsStore.saveAuthentication(authentication)
                    }

                    fragment.dialog?.cancel()
                    RTWebViewFragment.launchWebLoad(fragment,true)
                }
            }catch (ex:Exception)
            {
                // A failed check closes the dialog and shows why.
                fragment.dialog?.cancel()
                DialogHelper.showErrorDialog(fragment.context, ex.message)
            }
        } else {
            val rtService = RtServices.rtService

            // Yields null when no refresh token has been stored; that null is sent to refreshToken
            // as is.
            val refreshToken = PrefsStore.prefs.getString("refresh_auth_token", null)
            val deviceId1 = DeviceIds.getDeviceId(fragment.requireContext())

            val phoneDeviceModel: String = Build.MODEL

            val osVersion: String = Build.VERSION.RELEASE.toString()
            val offset: String = OffsetDateTime.now(ZoneId.systemDefault()).offset.toString()
            val zoneOffset:String= offset.replace(":", "")

            // A failed refresh closes the dialog and shows why, as a failed check does.
            val authKey = try {
                rtService.refreshToken(
                    refreshToken,
                    deviceId1,
                    platformId,
                    "2026031601",
                    "43.01.07",
                    phoneDeviceModel,
                    osVersion,
                    zoneOffset
                ).await()
            } catch (ex: Exception) {
                fragment.dialog?.cancel()
                DialogHelper.showErrorDialog(fragment.context, ex.message)
                // Returning here skips the token save and the web load, so the fragment stays
                // without a new route.
                return
            }

            val data = authKey.getData()
            // currentRoute is replaced only when the response carries a token. saveTokens is still
            // called with the data even if it is null.
            data?.token?.let { AppConfig.currentRoute = it }
            PrefsStore.saveTokens(authKey.getData())

            fragment.dialog?.cancel()
            RTWebViewFragment.launchWebLoad(fragment,true)
        }
    }
}
