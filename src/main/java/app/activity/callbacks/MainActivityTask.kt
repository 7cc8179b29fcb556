/*
 * Runs one of several suspend routines against a MainActivity, chosen by the index given at
 * construction, and returns the routine's result as Any?. Each branch works on the activity's
 * shared state, such as its dataStoreManager, apiClient, loadingDialog, location and fragments, as
 * well as the global PrefsStore and AppConfig. The network branches share one pattern: show the
 * loading dialog, await an rtService call, close the dialog, and then act only on an
 * ApiSuccessResponse. A branch that needs a follow-up step starts another task, as account
 * deletion does with index 12.
 */
package app.activity.callbacks

import app.api.RtServices
import android.content.Intent
import android.provider.Settings
import android.util.Patterns
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import com.instabug.library.Instabug
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LoyaltyUserCard
import com.torlarel.app.model.SubscriptionData
import com.torlarel.app.model.User
import app.config4.AppConfig
import app.config4.MenuItem2
import app.config4.PrefsStore
import app.config4.SessionState
import app.inbox.InboxFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Coroutine bodies run on behalf of [MainActivity]; [taskIndex] selects which one. */
class MainActivityTask(
    private val activity: MainActivity,
    private val taskIndex: Int
) {
    /**
     * Callers must cast the result. Branches 0, 1, 3 and 8 return stored values, every other
     * branch ends with Unit, and any index without a branch of its own clears the data store.
     */
    suspend fun run(): Any? {
        when (taskIndex) {
            0 -> {
                // Branches 0, 1 and 3 are identical and return whatever readLastSync yields.
                return activity.dataStoreManager.readLastSync()
            }
            1 -> {
                return activity.dataStoreManager.readLastSync()
            }
            2 -> {
                activity.loadingDialog?.show()
                // The dialog cannot be dismissed while the package request is in flight. It is
                // made cancelable again before it is closed.
                activity.loadingDialog?.setCancelable(false)
                val result = activity.apiClient.rtService.getCarWashPackages(
                    activity.locationManager.latitude,
                    activity.locationManager.longitude
                )
                activity.loadingDialog?.setCancelable(true)
                activity.loadingDialog?.cancel()
                // On failure nothing is stored and no navigation happens. On success the
                // subscription is saved through PrefsStore and also kept on the activity before
                // the car-wash tab is shown.
                if (result is ApiSuccessResponse<*>) {
                    val response = result.body as BaseResponse2<*>
                    PrefsStore.saveSubscription(response.getData() as SubscriptionData)
                    activity.subscriptionData = response.getData() as SubscriptionData
                    activity.navigateToTab(MenuItem2.CAR_WASH)
                }
            }
            3 -> {
                return activity.dataStoreManager.readLastSync()
            }
            4 -> {
                // A true last-sync flag gives the toolbar the None state with an empty title.
                // Otherwise the toolbar gets the Default state, titled with the stored loyalty
                // config's title.
                if(activity.dataStoreManager.readLastSync()){
                    ToolbarUpdater(activity).updateToolbar(SessionState.None, "")
                }else{
                    ToolbarUpdater(activity).updateToolbar(SessionState.Default, "${PrefsStore.getLoyaltyConfig().title}")
                }
            }
            5 -> {
                // Reports a screenshot action, and the response is not examined.
                activity.apiClient.rtService.saveActionMap(
                    hashMapOf("action" to "screenshot", "platform" to "Android")
                )
            }
            6 -> {
                activity.loadingDialog?.show()
                val result = activity.apiClient.rtService.deleteAllPushNotifications()
                activity.loadingDialog?.cancel()
                if (result is ApiSuccessResponse<*>) {
                    // The inbox is refreshed only when the secondary fragment has the
                    // inbox_fragment tag and really is an InboxFragment. Clearing the list and
                    // raising the loading flag first makes the screen show an empty, loading state
                    // until getItems runs in the view model's own scope.
                    if ("inbox_fragment" == activity.secondaryFragment?.tag) {
                        val inboxFragment = activity.secondaryFragment as? InboxFragment
                        if (inboxFragment != null) {
                            val viewModel = inboxFragment.viewModel
                            viewModel.mutableItems.value = ArrayList()
                            viewModel.mutableLoading.value = true
                            viewModel.viewModelScope.launch {
                                viewModel.getItems()
                            }
                        }
                    }
                }
            }
            7 -> {
                val apiurl = PrefsStore.prefs.getString("delete_account_route", "")
                // The stored route is appended to the base URL after its trailing slash is
                // removed. For example, a base ending in api/ and a route /account/delete give
                // api/account/delete. An absent route leaves only the trimmed base.
                val endpoint: String = RtServices.baseUrl().removeSuffix("/") + apiurl
                activity.loadingDialog?.show()
                val result = activity.apiClient.rtService.submitPostModal(endpoint, HashMap<String, String>())
                activity.loadingDialog?.cancel()
                if (result is ApiSuccessResponse<*>) {
                    // After a successful deletion, preferences are cleared and index 12 is
                    // launched in the activity's lifecycle scope. Index 12 has no branch of its
                    // own, so it clears the data store. The splash screen then replaces this
                    // activity.
                    PrefsStore.clear2()
                    activity.lifecycleScope.launch {
                        MainActivityTask(activity, 12).run()
                    }
                    val intent = Intent(activity, SplashActivity::class.java)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
            8 -> {
                // Returns only the first value the data flow emits, suspending until one arrives.
                return activity.dataStoreManager.dataFlow.first()
            }
            9 -> {
                val result = activity.apiClient.rtService.getUser()
                if (result is ApiSuccessResponse<*>) {
                    PrefsStore.saveUser(result.body as User)
                }
                // The email is read back from PrefsStore even when getUser failed, in which case
                // it comes from the previously saved user.
                val email: String = PrefsStore.getUser().userData.email
                val androidDeviceId = Settings.Secure.getString(
                    activity.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                var email2 = ""
                // Only a string that matches the platform email pattern is passed to Instabug, and
                // anything else is sent as an empty string.
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    email2 = email
                }
                val androidId = Settings.Secure.getString(
                    activity.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                Instabug.identifyUser(androidDeviceId, email2, androidId)
                val header = activity.apiClient.rtService.getHeaderWithPage(
                    activity.locationManager.latitude.toString(),
                    activity.locationManager.longitude.toString(),
                    null
                )
                if (header is ApiSuccessResponse<*>) {
                    val response = header.body as BaseResponse2<*>
                    val data = response.getData() as HeaderBaseData?
                    AppConfig.headerData = data
                    // The unread count falls back to 0 when the header data or its messageCount is
                    // null.
                    activity.inboxId = data?.messageCount?.toInt() ?: 0
                }
                // Without a loyalty program there is no card to fetch
                if (activity.appVersion?.featuresData?.loyaltyType.isNullOrEmpty()) {
                    activity.handleLaunchIntent()
                    return Unit
                }
                val userCardResponse = activity.apiClient.rtService.getLoyaltyUserCard()
                // A successful card fetch saves the card and sets the flag to true. An error
                // response with code 405 sets the flag to false, and any other failure leaves both
                // the card and the flag untouched.
                if (userCardResponse is ApiSuccessResponse<*>) {
                    val response = userCardResponse.body as BaseResponse2<*>
                    activity.dataStoreManager.saveCard(response.getData() as LoyaltyUserCard)
                    activity.dataStoreManager.saveFlag(true)
                } else {
                    if (userCardResponse is ApiErrorResponse) {
                        if (userCardResponse.code == 405) {
                            activity.dataStoreManager.saveFlag(false)
                        }
                    }
                }
                // handleLaunchIntent runs on both paths: here after the card step, or earlier when
                // there is no loyalty type.
                activity.handleLaunchIntent()

            }
            10 -> {
                // Branches 10 and 11 report lifecycle actions in the same way and ignore the
                // response.
                activity.apiClient.rtService.saveAction("enter_background", "Android", null, null)
            }
            11 -> {
                activity.apiClient.rtService.saveAction("terminate", "Android", null, null)
            }
            else -> {
                // Reached by any index other than 0 to 11, including the 12 launched after account
                // deletion. It removes every entry from the data store.
                activity.dataStoreManager.dataStore.edit { it.clear() }
            }
        }
        return Unit
    }
}
