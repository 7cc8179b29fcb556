package app.storemap

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import app.config4.ButtonPriority
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Feature
import maps.DirectionsStandIn
import maps.MapsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stores along a route (the view route store_nav_route_planner): a searched place's directions and the stores near them. */
@RunWith(RobolectricTestRunner::class)
class StoreRouteMapTest {
    @get:Rule val backendRule = BackendRule()
    private lateinit var directions: DirectionsStandIn

    @Before
    fun setUp() {
        directions = DirectionsStandIn.start()
        MapsStandIn.install()
        // the device stands in Reno
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.53; longitude = -119.81 })
    }

    @After
    fun tearDown() {
        directions.stop()
    }

    @Test
    fun searchedPlaceShowsTheStoresAlongTheRoute() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("store_nav_route_planner", "view"), ButtonPriority.SECONDARY)
        val fragment = main.secondaryFragment as StoreNavigationMapFragment
        // before a destination: every store the backend finds around the device
        MainScreen.await { fragment.view != null && fragment.mAdapter.currentList.size == 4 && MapsStandIn.lastMap()?.markers?.size == 4 }
        assertEquals("Stores along route", fragment.binding.bottomSheetContainer.titleText.text.toString())
        // one letter is too short to search
        fragment.binding.dropdownField.setText("s")
        MainScreen.await { true }
        assertTrue(fragment.autocompletePredictions.isEmpty())
        // "ca" also matches Vancouver, Canada: only the places in the US are offered
        fragment.binding.dropdownField.setText("ca")
        MainScreen.await { fragment.autocompletePredictions.isNotEmpty() }
        assertTrue(fragment.autocompletePredictions.all { it.getFullText(null).endsWith(", USA") })
        fragment.binding.dropdownField.setText("sacramento")
        MainScreen.await { fragment.autocompletePredictions.size == 1 }
        assertEquals(listOf("Sacramento, CA, USA"), fragment.autocompletePredictions.map { it.getFullText(null).toString() })
        // the suggestion picked: the route Reno → Sacramento, and only the stores within five miles of it
        fragment.binding.dropdownField.onItemClickListener.onItemClick(null, null, 0, 0)
        MainScreen.await { MapsStandIn.lastMap().polylines.size == 1 && fragment.mAdapter.currentList.size == 3 }
        assertEquals(listOf("Store 101", "Store 104", "Store 103"), fragment.mAdapter.currentList.map { it.store.name })
        val map = MapsStandIn.lastMap()
        assertEquals(listOf(39.5296, 39.5349, 38.5816), map.markers.filter { it.title == null }.map { it.position.latitude })
        val list = fragment.binding.bottomSheetContainer.listLayout.recyclerView
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        assertEquals("Store 103", list.getChildAt(2).findViewById<TextView>(R.id.store_name).text.toString())
    }

    @Test
    fun theStoresOutliveARotation() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("store_nav_route_planner", "view"), ButtonPriority.SECONDARY)
        MainScreen.await { (main.secondaryFragment as? StoreNavigationMapFragment)?.view != null }
        // A rotation recreates the screen, and the fragment manager rebuilds the route map.
        val restored = MainScreen.controller.recreate().get()
        val fragment = { restored.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? StoreNavigationMapFragment }
        MainScreen.await { fragment()?.view != null && fragment()!!.mAdapter.currentList.size == 4 }
    }
}
