package app.storemap

import androidx.lifecycle.ViewModel
import androidx.lifecycle.i0_2
import androidx.lifecycle.viewModelScope
import app.api.OrderRepository
import app.livedata.LoginStateHolder
import app.location.LocationManager2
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
internal class StoreSearchViewModel(
    val networkDataSource: OrderRepository,
    private val locationManager: LocationManager2
) : ViewModel() {

    var selectedStoreId: Int? = null

    private val mapDataLive = i0_2<StoreMapData>()
    val mapData: i0_2<StoreMapData> = mapDataLive

    private val placesLive = LoginStateHolder<List<Place>>()
    val places: LoginStateHolder<List<Place>> = placesLive

    val favoritePlaces = LoginStateHolder<Pair<Int, Boolean>>()
    private val appliedFiltersLive = i0_2<AppliedFiltersData>()
    val appliedFilters: i0_2<AppliedFiltersData> = appliedFiltersLive


    private val filterSelections = mutableMapOf<String, Any>()
    private val filterFeaturesLive = i0_2<MutableMap<String, MutableMap<String, Boolean>>>()
    val filterFeatures = filterFeaturesLive

    private val loadingLive = LoginStateHolder<Boolean>()
    val loading = loadingLive
    val pageSize = 100


    private val storeResults = LoginStateHolder<StoreSearchResults>()
    val storeResultsLive = storeResults

    private val stateLive = i0_2<Any>()
    val state: i0_2<Any> = stateLive


    fun applyFilters(storeNumber: String, features: MutableMap<String, MutableMap<String, Boolean>>) {
        val lat: Double = locationManager.latitude()
        val lng: Double = locationManager.longitude()
        // The store number goes in the second field of Location; the first is left null.
        val location = Location(null, storeNumber)
        // Each feature group becomes a comma-joined list of its enabled keys, e.g. {"fuel":
        // {"diesel": true, "e85": false, "air": true}} gives {"fuel": "diesel,air"}; a group with
        // none enabled gives "".
        val selectedFeatures = features.mapValues { i -> i
            .value
            .filter { it.value }
            .keys
            .joinToString(",")
        }
        val filters = AllFilters(location, selectedFeatures)
        val filtersData = AppliedFiltersData(lat, lng, filters)

        // The raw selections are kept alongside the applied filters, then the search runs.
        filterFeaturesLive.k(features)
        appliedFiltersLive.k(filtersData)
        fetchFilteredStores(filtersData)
    }

    fun clearFilters() {
        filterSelections.clear()
        filterFeaturesLive.j(mutableMapOf())
        appliedFiltersLive.j(null)
        fetchFilteredStores(null)
    }

    fun showAllPlaces() {
        val list = mapDataLive.d()?.places ?: emptyList()
        placesLive.k(list)
    }

    fun showFavoritePlaces() {
        // Favorites come from each store's user_favorite flag; no map data gives an empty list.
        val list = mapDataLive.d()?.places?.filter { it.store.user_favorite } ?: emptyList()
        placesLive.k(list)
    }

    fun fetchFilteredStores(filtersData: AppliedFiltersData?) {
        loadingLive.j(true)

        viewModelScope.launch {
            // A null filter set ends the coroutine before any request, so storeResults keeps its
            // last value.
            if (filtersData == null) {
                return@launch
            }
            val pagedData = networkDataSource.filteredStores(filtersData)
            val meta = pagedData.meta
            // A missing data list becomes empty so results always hold a list.
            val data = pagedData.data ?: arrayListOf()
            storeResults.k(StoreSearchResults(meta, data))
        }
    }


}
