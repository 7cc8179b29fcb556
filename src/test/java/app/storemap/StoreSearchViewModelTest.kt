/*
 * Tests StoreSearchViewModel on its own, with no screen. setUp builds the app's Retrofit service
 * by hand and signs in. It saves the token in the app's preferences, feeds a location fix and
 * builds the view model over an OrderRepository. search clears places, runs an action and pumps
 * the main looper until places is filled, then returns the store ids in order.
 */
package app.storemap

import android.location.Location
import android.os.Looper
import app.api.ApiResponseCallAdapterFactory
import app.api.ApiService
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.api.RtServices
import app.api.TokenAuthInterceptor
import app.location.LocationManager2
import app.inbox.BackendRule
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The store map's view model on the stores the backend replacement computes. */
@RunWith(RobolectricTestRunner::class)
class StoreSearchViewModelTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private lateinit var viewModel: StoreSearchViewModel
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        val client = OkHttpClient.Builder().addInterceptor(TokenAuthInterceptor(context, 1)).build()
        RtServices.endpoint = Retrofit.Builder().client(client).baseUrl(RtServices.baseUrl())
            .addCallAdapterFactory(ApiResponseCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(ApiService::class.java)
        // runBlocking holds setUp until the sign-in returns, and commit writes the token
        // synchronously, so both are done before the view model is built.
        runBlocking {
            val auth = RtServices.rtService.authenticate("pat@retailer.example", "device-1", "1", "1", "model", "15", 1, "Z")
            context.getSharedPreferences("TORLAREL_PREF", 0).edit()
                .putString("auth_token", (auth as ApiSuccessResponse).body.authenticationData.token).commit()
        }
        // the device stands in Reno
        val location = LocationManager2(context)
        location.onLocationChanged(Location("gps").apply { latitude = 39.53; longitude = -119.81 })
        viewModel = StoreSearchViewModel(OrderRepository(RtServices.rtService), location)
    }

    /** Runs the main looper until the view model's search has come back. */
    private fun search(start: () -> Unit): List<Int> {
        // Cleared first, so the loop waits for this action's result and not the previous one's.
        viewModel.places.value = null
        start()
        val deadline = System.currentTimeMillis() + 60_000
        // Stops on a result or after 60 seconds, and after a timeout the !! below throws.
        while (viewModel.places.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.places.value!!.map { it.id }
    }

    @Test
    fun nearbyStoresComeNearestFirstAndFiltersNarrowThem() {
        assertEquals(listOf(101, 104, 102, 103), search { viewModel.fetchFilteredStores(null) })
        assertTrue(viewModel.places.value!!.first().store.default_store)

        // Under the key "fuel", option 1 is chosen and option 2 is not, and toMutableMap gives
        // each call its own copy.
        val diesel = hashMapOf("fuel" to hashMapOf(1 to true, 2 to false))
        assertEquals(listOf(101, 103), search { viewModel.applyFilters("", diesel.toMutableMap()) })
        assertEquals(listOf(104), search { viewModel.applyFilters("104", diesel.toMutableMap()) })
        assertEquals(listOf(101, 104, 102, 103), search { viewModel.clearFilters() })
    }

    @Test
    fun favouriteToggleIsKeptAndFillsTheFavouritesTab() {
        search { viewModel.fetchFilteredStores(null) }
        runBlocking { StoreFavoriteUpdater(viewModel, 102, true).update() }
        assertEquals(102 to true, viewModel.favoritePlaces.value)

        // After the tab switch and a refresh, only the favourite 102 is listed, and returning to
        // the nearby tab brings back all four.
        assertEquals(listOf(102), search { viewModel.onOtherTabSelected(); viewModel.refreshResults() })
        assertEquals(listOf(101, 104, 102, 103), search { viewModel.onNearbyTabSelected() })
    }
}
