/*
 * Holds the state of a discounts feed screen and turns user actions into background loads. Route,
 * search and navigation calls all funnel into onActionClick or navigateToRoute, which set the
 * shared loading flag and launch a coroutine block that is handed this ViewModel, so that block
 * can publish its results into the LiveData and holder fields declared here. An app data hash
 * stored in the loyalty preferences lets callers tell whether the feed's data changed between
 * loads. Both countdown timers are held here and are cancelled when the ViewModel is cleared.
 */
package app.feed

import app.api.RtServices
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.OrderRepository
import app.config4.PrefsStore
import app.location.LocationManager2
import androidx.datastore.preferences.core.edit
import app.livedata.LoginStateHolder
import app.login.BackgroundTaskLambda
import app.store.ActionClickListener.OFFER_KEY
import app.store.LoyaltyPrefsRepository
import com.torlarel.app.feed.model.Footer
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.Navigation
import com.torlarel.app.model.StoreData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DiscountsViewModel(
    val networkDataSource: OrderRepository,
    val locationManager: LocationManager2,
    val rtSharedPreferenceHelper: PrefsStore,
    val dataStoreManager: LoyaltyPrefsRepository
) : ViewModel() {
    
    // Timer State
    var timerState = 0
    /**
     * Null until a timer is started; onCleared cancels it along with refreshTimer so no tick
     * reaches a cleared ViewModel.
     */
    var countDownTimer: CountDownTimer? = null
    
    // Basic UI state
    val _progress = MutableLiveData<Boolean>()
    val progress: MutableLiveData<Boolean> get() = _progress
    
    val _errorMessage = MutableLiveData<String?>()
    val errorMessage: MutableLiveData<String?> get() = _errorMessage
    
    // Main data state
    val _feedItems = MutableLiveData<List<DiscountsFeedResponse.FeedItem>?>()
    /**
     * Also exposed as feedItemsLiveData; navigateToRoute reads the current list from here to
     * collect its request parameters.
     */
    val feedItems: MutableLiveData<List<DiscountsFeedResponse.FeedItem>?> get() = _feedItems
    
    // UI flags
    val _isLoading = LoginStateHolder()
    val isLoading: LoginStateHolder get() = _isLoading
    
    val _showBanner = LoginStateHolder()
    val showBanner: LoginStateHolder get() = _showBanner
    
    val _showModal = LoginStateHolder()
    val showModal: LoginStateHolder get() = _showModal
    
    val _showOffers = LoginStateHolder()
    val showOffers: LoginStateHolder get() = _showOffers
    
    val _isActionRunning = LoginStateHolder()
    val isActionRunning: LoginStateHolder get() = _isActionRunning
    
    val _showError = LoginStateHolder()
    val showError: LoginStateHolder get() = _showError
    
    val _showOptions = LoginStateHolder()
    val showOptions: LoginStateHolder get() = _showOptions
    
    val _showBarcode = LoginStateHolder()
    val showBarcode: LoginStateHolder get() = _showBarcode
    
    val _showScanToPay = LoginStateHolder()
    val showScanToPay: LoginStateHolder get() = _showScanToPay
    
    val _showCoupon = LoginStateHolder()
    val showCoupon: LoginStateHolder get() = _showCoupon
    
    val _showPrompt = LoginStateHolder()
    val showPrompt: LoginStateHolder get() = _showPrompt
    
    val _showSuccess = LoginStateHolder()
    val showSuccess: LoginStateHolder get() = _showSuccess
    
    val _showWarning = LoginStateHolder()
    val showWarning: LoginStateHolder get() = _showWarning
    
    val _showInfo = LoginStateHolder()
    val showInfo: LoginStateHolder get() = _showInfo
    
    val _showDetails = LoginStateHolder()
    val showDetails: LoginStateHolder get() = _showDetails
    
    val _showFooter = LoginStateHolder()
    val showFooter: LoginStateHolder get() = _showFooter
    
    var isFirstLoad = true
    val _showEmpty = LoginStateHolder()
    val showEmpty: LoginStateHolder get() = _showEmpty

    // What loadFeed reports (LoadFeedCoroutine.kt), each observed by DiscountListFragment
    val loadingState: LoginStateHolder get() = _isLoading
    val errorState: LoginStateHolder get() = _showError
    val feedLiveData = MutableLiveData<DiscountsFeedResponse?>()
    val dataChangedLiveData = MutableLiveData<Boolean>()
    val welcomeLiveData = MutableLiveData<DiscountsFeedResponse?>()
    val requireLoginLiveData = MutableLiveData<Boolean>()
    val requireLoyaltyLiveData = MutableLiveData<Boolean>()
    val ageGateLiveData = MutableLiveData<String?>()
    val previewLiveData = MutableLiveData<DiscountsFeedResponse.Preview>()
    val animationLiveData = MutableLiveData<DiscountsFeedResponse.Animation>()
    val ratingPromptEvent = MutableLiveData<Boolean>()
    val storeState = MutableLiveData<StoreData?>()
    val storeChangedLiveData = MutableLiveData<Boolean>()
    val orderingLocationLiveData = MutableLiveData<String?>()
    val footerLiveData = MutableLiveData<Footer>()
    val navigationLiveData = MutableLiveData<List<Navigation>?>()
    val feedItemsLiveData: MutableLiveData<List<DiscountsFeedResponse.FeedItem>?> get() = _feedItems
    val headerLiveData = MutableLiveData<HeaderBaseData>()
    val postModalLiveData = MutableLiveData<PostModalResponse>()
    // Raised by the refresh timer when the page's refresh interval has passed
    val timerFinished = MutableLiveData<Boolean>()
    var refreshTimer: CountDownTimer? = null

    /** The feature route shown, which search and refresh load again. */
    var route: String? = null

    /**
     * The route is remembered before it runs, so later search calls reuse it as the action type.
     */
    fun loadFeatureRoute(route: String?, action: String?) {
        this.route = route
        onActionClick(route, action)
    }

    /**
     * Sends the route from the last loadFeatureRoute as the action type and the query as the
     * action value; before any route is loaded the type is null.
     */
    fun search(query: String) = onActionClick(route, query)

    fun navigate(actionRoute: String) = navigateToRoute(actionRoute)

    // Stores the new app data hash and reports whether it differs from the previously stored one
    suspend fun hasAppDataChanged(data: DiscountsFeedResponse?): Boolean {
        // A feed without settings or without a hash returns false and leaves the stored hash
        // untouched.
        val newHash = data?.settings?.appDataHash ?: return false
        // The stored hash is read before the new one is written, so the comparison sees the value
        // from the previous load.
        val currentHash = dataStoreManager.offerFlow.first()
        dataStoreManager.dataStore.edit { prefs -> prefs[OFFER_KEY] = newHash }
        
        // A first run with nothing stored reports false. Example: stored "a" and new "b" stores
        // "b" and returns true; a repeat load with "b" then returns false.
        return currentHash != null && currentHash != newHash
    }

    //region Action Click
    fun onActionClick(actionType: String?, actionValue: String?) {
        _isLoading.value = true
        // A call that arrives while an action is running is dropped rather than queued, and no
        // second coroutine starts.
        if (_isActionRunning.value == true) {
            return
        }

        // The launched block receives this ViewModel, which is how its results reach the fields
        // declared above.
        viewModelScope.launch(
            block = ActionCoroutine(
                actionType = actionType,
                viewModel = this,
                actionValue = actionValue,
                null
            )
        )
    }
//endregion

    //region Option Box Action
    fun navigateToRoute(actionRoute: String) {
        _isLoading.value = true
        // The option_box parameters are copied into a new HashMap, so the putAll below never
        // changes the map held by the feed item; with no such item an empty map is used.
        val optionBoxParams = _feedItems.value
            ?.find { it.type == "option_box" }?.element?.dataToSend?.let { HashMap(it) }
            ?: HashMap()
        
        val section
                = _feedItems.value
            ?.find { it.type == "modal_items" }?.element?.dataToSend
            ?: HashMap()
        // Modal parameters win on duplicate keys. Example: option_box {a=1, b=2} plus modal_items
        // {b=3} sends {a=1, b=3}.
        optionBoxParams.putAll(section)
        
        val baseUrl = RtServices.baseUrl()
        // The trailing slash is trimmed from the base URL before it is passed on with the route
        // and the merged parameters.
        viewModelScope.launch(
            block = BackgroundTaskLambda(this, baseUrl.removeSuffix("/"), actionRoute, optionBoxParams, null, 11)
        )
    }
//endregion
    
    override fun onCleared() {
        super.onCleared()
        // viewModelScope coroutines are cancelled by the framework when the ViewModel is cleared,
        // but CountDownTimers are not, so both are stopped here.
        countDownTimer?.cancel()
        refreshTimer?.cancel()
    }
    
    companion object {
        const val ZERO_VALUE = 0
        val TIMEOUT_DURATION = 5.toDuration(DurationUnit.MINUTES)
    }
}
