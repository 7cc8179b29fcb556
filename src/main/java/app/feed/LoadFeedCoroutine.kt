/*
 * Loads the discounts feed page for a query and publishes its parts to the view model's LiveData.
 * It also decides which single screen event to raise on the first load. Coordinates come from the
 * location manager unless the query contains "?". A 0.0,0.0 fix is retried through onActionClick,
 * with the attempts counted in timerState. On success it caches the store and loyalty config, then
 * runs the first-load gates (login, loyalty, age gate), where the first gate hit ends the call.
 * Otherwise it publishes footer, navigation, items and store, restarts the refresh timer and
 * launches a follow-up coroutine; failures only set errorState.
 */
package app.feed

import androidx.lifecycle.viewModelScope
import app.api.ApiSuccessResponse
import app.api.ApiErrorResponse
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.StoreData
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.config4.AppConfig
import app.config4.PrefsStore
import app.tasks3.AppSuspendLambda
import app.login.ui.OtpResendTimer
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * query.toString() turns a null query into "null", which has no "?", so a null query still takes
 * the location branch.
 */
internal suspend fun DiscountsViewModel.loadFeed(query: String?, mode: String?) {
    val lat: Double?
    val lng: Double?
    val isSpecial: Boolean?
    if (query.toString().contains("?")) {
        // A query containing "?" sends no coordinates and a null special flag.
        isSpecial = null
        lat = null
        lng = null
    } else {
        lat = this.locationManager.latitude()
        lng = this.locationManager.longitude()
        isSpecial = true
    }
    // Retry up to twice, a second apart, while both coordinates are 0.0
    if (lat != null && lat == 0.0 && lng != null && lng == 0.0 && this.timerState < 2) {
        delay(1000L)
        // timerState 0 and 1 pass the check, so a third call that still sees 0.0,0.0 goes ahead
        // and requests the page with those zeros.
        this.timerState++
        this.onActionClick(query, null)
        // Returning here leaves the rest of the work to the call just made.
        return
    }
    // Resetting means the next load that sees a 0.0 fix gets its two retries again.
    this.timerState = 0
    val response = this.networkDataSource.api.getPage(
        query.toString(),
        lat?.toFloat(),
        lng?.toFloat(),
        isSpecial,
        isSpecial,
        mode
    )
    // Cleared before the response is checked, so it is false after errors too; only the success
    // path sets it back to true.
    this.loadingState.value = false
    if (response is ApiSuccessResponse) {
        this.errorState.value = false
        // Unchecked cast; a body of any other type throws ClassCastException here.
        val discountsFeedResponse = response.body as BaseResponse2<DiscountsFeedResponse>
        discountsFeedResponse.getData()?.store?.let { AppConfig.storeData = it }
        // The loyalty config is kept twice, as a JSON string in preferences and through
        // dataStoreManager; Gson writes a null config as the string "null".
        val jsonString = Gson().toJson(discountsFeedResponse.getData()?.loyaltyConfig)
        val edit = PrefsStore.prefs.edit()
        edit.putString("json_loyalty_config_id", jsonString)
        edit.apply()
        this.dataStoreManager.saveLoyaltyConfig(discountsFeedResponse.getData()?.loyaltyConfig)
        this.feedLiveData.value = discountsFeedResponse.getData()
        // When the data has changed, only dataChangedLiveData is set: gates, store check,
        // publishing and the refresh timer are all skipped and isFirstLoad keeps its value.
        if (hasAppDataChanged(discountsFeedResponse.getData())) {
            this.dataChangedLiveData.value = true
        } else {
            // Gates run in this order and each hit posts one event and returns, so isFirstLoad
            // stays true and the next successful load runs them again.
            if (this.isFirstLoad) {
                this.welcomeLiveData.value = discountsFeedResponse.getData()
                val settings = discountsFeedResponse.getData()?.settings
                val requireLogin = if (settings != null) {
                    settings.requireLogin
                } else {
                    false
                }
                // requireLogin only applies while "new_user" is true or not yet stored, since it
                // defaults to true.
                if (PrefsStore.prefs.getBoolean("new_user", true) && requireLogin) {
                    this.requireLoginLiveData.value = true
                    return
                }
                val requireLoyalty = discountsFeedResponse.getData()?.settings?.requireLoyalty == true
                if (requireLoyalty) {
                    this.requireLoyaltyLiveData.value = true
                    return
                }
                if (PrefsStore.prefs.getBoolean("force_loyalty_login", false)) {
                    this.requireLoyaltyLiveData.value = true
                    return
                }
                val type = discountsFeedResponse.getData()?.preview
                val typeStr = if (type != null) {
                    type.type
                } else {
                    null
                }
                val type2 = discountsFeedResponse.getData()?.preview
                val ageGate = if (type2 != null) {
                    type2.ageGate
                } else {
                    false
                }
                // equals with ignoreCase is null-safe: a null type gives false, and "AGE_GATE"
                // matches.
                if (typeStr.equals("age_gate", true) && ageGate) {
                    val pageType = discountsFeedResponse.getData()?.preview
                    this.ageGateLiveData.postValue(if (pageType != null) {
                        pageType.ageGateUrl
                    } else {
                        null
                    })
                    return
                }
                val preview = discountsFeedResponse.getData()?.preview
                preview?.let { this.previewLiveData.value = it }
                val animation = discountsFeedResponse.getData()?.animation
                animation?.let { this.animationLiveData.value = it }
                // first() suspends until each flow yields a value.
                val version = this.dataStoreManager.appVersionFlow.first()
                val enableRatingPrompts = version?.featuresData?.attributes?.enableRatingPrompts == true
                if (enableRatingPrompts) {
                    val ratingSettings = discountsFeedResponse.getData()?.settings
                    val promptForRating = if (ratingSettings != null) {
                        ratingSettings.promptForRating
                    } else {
                        false
                    }
                    if (promptForRating) {
                        val booleanValue = this.dataStoreManager.reminderFlow.first()
                        // The prompt is posted only when the reminder flow yields true, and the
                        // current time is saved right after.
                        if (booleanValue) {
                            this.ratingPromptEvent.postValue(true)
                            this.dataStoreManager.saveTimestamp(System.currentTimeMillis())
                        }
                    }
                }
            }
                // This store check runs on every load that reaches the else branch, not only the
                // first.
                val objData = discountsFeedResponse.getData()
                val store = if (objData != null) {
                    objData.store
                } else {
                    null
                }
                // Flags a change when a known store's address differs from the new store's
                val storeChanged = if (this.storeState.value != null) {
                    val currentStore = this.storeState.value as StoreData?
                    if (currentStore == null || currentStore.id != -1) {
                        val currentStore2 = this.storeState.value as StoreData?
                        val locationAddress = currentStore2?.locationData?.address
                        val address2 = store?.locationData?.address
                        !locationAddress.equals(address2, true)
                    } else {
                        false
                    }
                } else {
                    false
                }
                this.storeChangedLiveData.value = storeChanged
                // Cleared only after a pass through the gates without an early return.
                this.isFirstLoad = false
            val objData3 = discountsFeedResponse.getData()
            val settings2 = if (objData3 != null) {
                objData3.settings
            } else {
                null
            }
            val urlAddress = if (settings2 != null) {
                settings2.orderingLocation
            } else {
                null
            }
            // A non-empty orderingLocation is posted and ends the call before footer, items, store
            // and timer are set, so storeState keeps the previous store.
            if (urlAddress != null && urlAddress.length != 0) {
                this.orderingLocationLiveData.postValue(urlAddress)
                return
            }
            val footer = discountsFeedResponse.getData()?.footer
            footer?.let { this.footerLiveData.value = it }
            val navigation = discountsFeedResponse.getData()?.navigation
            this.navigationLiveData.value = navigation
            val feedItems = discountsFeedResponse.getData()?.feedItems
            this.feedItemsLiveData.value = feedItems
            val storeResponse = discountsFeedResponse.getData()?.store
            this.storeState.value = storeResponse
            // A missing or non-positive interval falls back to TIMEOUT_DURATION in whole seconds.
            var refreshIntervalSeconds = discountsFeedResponse.getData()?.settings?.refreshIntervalSeconds
            if (refreshIntervalSeconds == null || refreshIntervalSeconds <= 0L) {
                refreshIntervalSeconds = DiscountsViewModel.TIMEOUT_DURATION.toLong(DurationUnit.SECONDS)
            }
            // For example, 30 seconds becomes 30000 milliseconds.
            val eventDuration = refreshIntervalSeconds.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
            // The old timer is cancelled before being replaced, so at most one refresh timer is
            // held.
            this.refreshTimer?.cancel()
            this.refreshTimer = OtpResendTimer(eventDuration, this).start()
            this.loadingState.value = true
            // launch does not wait, so loadFeed returns while this coroutine still runs.
            this.viewModelScope.launch(block = AppSuspendLambda(this, query, null, 21) as suspend CoroutineScope.() -> Unit)
        }
    } else if (response is ApiErrorResponse) {
        // The message is only logged; the UI sees just errorState.
        android.util.Log.d("LoadFeed", response.errorMessage)
        this.errorState.value = true
    } else {
        // Any response that is neither success nor ApiErrorResponse is also shown as an error.
        this.errorState.value = true
    }
}
