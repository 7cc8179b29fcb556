package app.storemap

import android.location.Location as DeviceLocation
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.location.LocationManager2
import com.torlarel.app.map.model.Route
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.store.models.AllFilters
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.Location
import com.torlarel.app.store.models.Place
import com.torlarel.app.store.models.StoreMapData
import kotlinx.coroutines.launch

/**
 * Writes go through the private holders; the public properties expose those same holders to
 * observers.
 */
class StoreSearchViewModel(
    val networkDataSource: OrderRepository,
    private val locationManager: LocationManager2
) : ViewModel() {

    var selectedStoreId: Int? = null

    private val mapDataLive = MutableLiveData<StoreMapData>()
    val mapData: MutableLiveData<StoreMapData> = mapDataLive

    private val placesLive = MutableLiveData<List<Place>>()
    val places: MutableLiveData<List<Place>> = placesLive

    val favoritePlaces = MutableLiveData<Pair<Int, Boolean>>()
    private val appliedFiltersLive = MutableLiveData<AppliedFiltersData?>()
    val appliedFilters: MutableLiveData<AppliedFiltersData?> = appliedFiltersLive


    /** The options ticked on the filter screen, by filter group, before they are applied. */
    val selectedOptions = HashMap<String, HashMap<Int, Boolean>>()
    private val filterFeaturesLive = MutableLiveData<MutableMap<String, HashMap<Int, Boolean>>>()
    val filterFeatures = filterFeaturesLive

    private val loadingLive = MutableLiveData<Boolean>()
    val loading = loadingLive
    val pageSize = 100

    /** Metres around the user that the map shows once the stores are in. */
    val mapRadius = 8046.7

    /** The store the map keeps in view instead of fitting every marker, once one is chosen. */
    var focusedStore: Place? = null

    /** The route map's name for [focusedStore]. */
    val selectedStore: Place? get() = focusedStore

    /** Metres around the point the route map's camera centres on: the same span as [mapRadius]. */
    val cameraPadding = mapRadius

    /** The route the route map draws and finds stores along, once its directions are in. */
    val route = MutableLiveData<Route>()

    /** The position the last search was made from. */
    private val stateLive = MutableLiveData<DeviceLocation>()
    val state: MutableLiveData<DeviceLocation> = stateLive

    /** Whether the list shows every store (Nearby) or the favourites only. */
    private var favoritesOnly = false


    fun applyFilters(storeNumber: String, features: MutableMap<String, HashMap<Int, Boolean>>) {
        val lat: Double = locationManager.latitude()
        val lng: Double = locationManager.longitude()
        // The store number goes in the second field of Location; the first is left null.
        val location = Location(null, storeNumber)
        // Each feature group becomes a comma-joined list of its enabled keys, e.g. {"fuel":
        // {1: true, 2: false, 3: true}} gives {"fuel": "1,3"}; a group with none enabled gives "".
        val selectedFeatures = features.mapValues { i -> i
            .value
            .filter { it.value }
            .keys
            .joinToString(",")
        }
        val filters = AllFilters(location, selectedFeatures)
        val filtersData = AppliedFiltersData(lat, lng, filters)

        // The raw selections are kept alongside the applied filters, then the search runs.
        filterFeaturesLive.value = features
        appliedFiltersLive.value = filtersData
        fetchFilteredStores(filtersData)
    }

    fun clearFilters() {
        selectedOptions.clear()
        filterFeaturesLive.value = mutableMapOf()
        appliedFiltersLive.value = null
        fetchFilteredStores(null)
    }

    fun showAllPlaces() {
        val list = mapDataLive.value?.places ?: emptyList()
        placesLive.value = list
    }

    fun showFavoritePlaces() {
        // Favorites come from each store's user_favorite flag; no map data gives an empty list.
        val list = mapDataLive.value?.places?.filter { it.store.user_favorite } ?: emptyList()
        placesLive.value = list
    }

    fun onNearbyTabSelected() {
        favoritesOnly = false
        showAllPlaces()
    }

    fun onOtherTabSelected() {
        favoritesOnly = true
        showFavoritePlaces()
    }

    /**
     * Searches the store map around the device. A null filter set searches without filters; a set
     * whose entity_id names a discount finds the stores that take part in it.
     */
    fun fetchFilteredStores(filtersData: AppliedFiltersData?) {
        loadingLive.value = true

        viewModelScope.launch {
            val request = filtersData ?: AppliedFiltersData(locationManager.latitude(), locationManager.longitude())
            val response = networkDataSource.api.fetchStoreMap(request)
            loadingLive.value = false
            stateLive.value = DeviceLocation("search").apply {
                latitude = request.latitude
                longitude = request.longitude
            }
            // A failed call leaves the last map data in place.
            val data = (response as? ApiSuccessResponse<BaseResponse2<StoreMapData?>>)?.body?.getData() ?: return@launch
            mapDataLive.value = data
            if (favoritesOnly) showFavoritePlaces() else showAllPlaces()
        }
    }

    /** Runs the last search again, with the filters that are applied now. */
    fun refreshResults() {
        fetchFilteredStores(appliedFiltersLive.value)
    }

    /** The route map's search: the filters passed in, else those applied now, else none. */
    fun loadStores(filtersData: AppliedFiltersData?) {
        fetchFilteredStores(filtersData ?: appliedFiltersLive.value)
    }

    /** Logs the view_store action (users/me/saveAction) for a store the user opened. */
    suspend fun onStoreViewed(storeId: Int, storeName: String?) {
        RouteActionLambda().saveViewStoreAction(this, storeId, storeName)
    }

    /** Sets or clears a store as a favourite (users/me/favoriteStore) and updates the places. */
    suspend fun updateFavorite(storeId: Int, favorite: Boolean) {
        StoreFavoriteUpdater(this, storeId, favorite).update()
    }

    /**
     * Saves the default store (users/me/defaultStore): the caller has already flipped the place's
     * flag, so a place that is now the default sends its id and one that no longer is sends none.
     */
    suspend fun updateDefaultStore(place: Place) {
        networkDataSource.api.setDefaultStore(if (place.store.default_store) place.store.id.toString() else null)
    }


}
