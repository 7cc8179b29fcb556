/*
 * Performs splash start-up: it asks the server for version data, stores it in DataStore and
 * SharedPreferences, and copies colors and selected feature icons into AppConfig. It then either
 * resolves authentication or starts the location-permission prompt. initialize is a suspend
 * function; its DataStore writes switch to the manager's dispatcher, and the rest runs in the
 * caller's context. When fine location is not yet granted, the method shows the rationale dialog
 * or the OS request and does not call resolveAuthentication itself.
 */
package app.activity.callbacks

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.PrefsStore
import app.core6.AppDispatcher
import com.google.gson.Gson
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.withContext

/**
 * SplashInitializer
 *
 * Runs the full splash-setup sequence:
 *  1. Fetches App Version data from the server.
 *  2. Persists version, config, integrations and loyalty config to SharedPrefs / DataStore and applies the theme colors.
 *  3. Parses primary and secondary feature lists and assigns store config fields.
 *  4. Checks location permission — shows rationale dialog or requests OS permission.
 *  5. Calls [SplashActivity.resolveAuthentication] once the permission is granted.
 *
 * When the version request fails, the activity's error dialog is shown instead.
 */
class SplashInitializer(private val activity: SplashActivity) {

    suspend fun initialize() {
        // The value read here is discarded; the request below goes through RtServices.rtService.
        activity.rtService

        // ANDROID_ID is sent as the device uid; the annotation silences the hardware-ID lint
        // warning for this declaration.
        @SuppressLint("HardwareIds")
        val deviceId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID)

        val platformId: Int =
            activity.platformId
        // The version sent is a fixed string literal rather than one read from the installed
        // package.
        val response = RtServices.rtService.checkAppVersion(
            deviceUid = deviceId,
            platform = "Android",
            platformId = platformId,
            version = "43.01.07"
        )

        val appVersion: AppVersion?
        if (response is ApiSuccessResponse) {
            appVersion = response.body.getData()

            // withContext suspends until the DataStore save finishes, so it completes before the
            // SharedPreferences writes below.
            withContext(activity.dataStoreManager.dispatcher) {
                with(activity.dataStoreManager) { saveAppVersion(appVersion) }
            }
            // Each key uses its own editor and apply(). A null appConfig, integrations or
            // loyaltyConfig is stored as the JSON text "null".
            PrefsStore.prefs.edit().putString("appversiondata", Gson().toJson(appVersion)).apply()
            PrefsStore.prefs.edit().putString("APPCONFIG", Gson().toJson(appVersion?.appConfig)).apply()
            PrefsStore.prefs.edit().putString("Integrations", Gson().toJson(appVersion?.integrations)).apply()
            AppConfig.storeCode = appVersion?.appConfig?.settingTitle ?: ""


            PrefsStore.prefs.edit().putString("json_loyalty_config_id", Gson().toJson(appVersion?.loyaltyConfig)).apply()
            withContext(activity.dataStoreManager.dispatcher) {
                with(activity.dataStoreManager) { saveLoyaltyConfig(appVersion?.loyaltyConfig) }
            }

            // Colors are overwritten only when present, so a missing color keeps whatever
            // AppConfig already held.
            appVersion?.colors?.primary?.let { AppConfig.themeColor = it }
            appVersion?.colors?.secondary?.let { AppConfig.accentColor = it }

            // Missing lists become empty, and sorting by uniqueSortId fixes the order that is
            // saved below.
            val primaryFeatures = (appVersion?.featuresData?.primary ?: emptyList()).sortedWith(compareBy { feature -> feature.uniqueSortId })
            val secondaryFeatures = (appVersion?.featuresData?.secondary ?: emptyList()).sortedWith(compareBy { feature -> feature.uniqueSortId })

            val hexString = AppConfig.themeColor

            // For each feature, the first keyword found in the lower-cased route decides which
            // AppConfig field gets its icon. A route "Store_Nav_Share" matches store_nav first and
            // sets only storeName. When several features match the same keyword, the last one
            // wins.
            secondaryFeatures.forEach {
                if (it.route?.lowercase()?.contains("store_nav") == true) {
                    AppConfig.storeName = it.icon
                } else if (it.route?.lowercase()?.contains("support") == true) {
                    AppConfig.storePhone = it.icon
                } else if (it.route?.lowercase()?.contains("reward") == true) {
                    AppConfig.rewardImageUrl = it.icon
                } else if (it.route?.lowercase()?.contains("game") == true) {
                    AppConfig.storeImageUrl = it.icon
                } else if (it.route?.lowercase()?.contains("carwash") == true) {
                    AppConfig.storeRegion = it.icon
                } else if (it.route?.lowercase()?.contains("share") == true) {
                    AppConfig.storeAddress = it.icon
                }
            }

            // Both feature lists go to a separate preference file from PrefsStore and are written
            // with one editor and a single apply.
            val preferences =
                activity.getSharedPreferences("TORLAREL_PREF", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            val gson = Gson()

            val jsonStringPrimary = gson.toJson(primaryFeatures)
            val jsonStringSecondary = gson.toJson(secondaryFeatures)
            editor.putString("PRIMARY_FEATURES", jsonStringPrimary)
            editor.putString("SECONDARY_FEATURES", jsonStringSecondary)
            editor.apply()

            val locationPermissions: Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            val requestCode = 0
            val dialogTitle = "Location Request"
            val dialogMessage = "Location information is required to show nearby discounts and validate redeems."
            val dialogActivity = activity
            // OK asks for the permission again; "No, Thanks" goes on with the stored version.
            val dialogCallback = AppDispatcher(activity, 28)
            // The permission is checked by its string name, which matches the Manifest constant
            // requested below.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.ACCESS_FINE_LOCATION")) {
                    DialogHelper.showConfirmDialog(dialogTitle, dialogMessage, dialogActivity, dialogCallback)
                } else {
                    // With no rationale to show, the OS request goes out with request code 0, and
                    // its result arrives through the activity's onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity, locationPermissions, requestCode)
                }
            } else {
                activity.resolveAuthentication(appVersion)
            }
        }else{
                // Any non-success response shows the error dialog, and nothing is stored.
                activity.showErrorDialog()
            }
    }
}
