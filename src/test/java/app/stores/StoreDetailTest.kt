package app.stores

import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.activity.callbacks.MainNavigationHandler
import app.api.RtServices
import app.binding.StoreDetailBinding
import app.config4.MenuItem2
import app.inbox.MainScreen
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.fragment.StoreDirectoryFragment
import maps.DirectionsStandIn
import maps.MapsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store overlay (DialogHostFragmentA) that the feed's handler opens for a store. */
@RunWith(RobolectricTestRunner::class)
class StoreDetailTest {
    private lateinit var backend: Backend
    private lateinit var directions: DirectionsStandIn
    private val user = "pat@retailer.example"

    @Before
    fun setUp() {
        backend = Backend.startForApp()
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
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    @Test
    fun openedStoreShowsItsSheetAndRouteAndIsLoggedAsViewed() {
        val main = MainScreen.start(user)
        // a store the app holds: the nearest of the Stores tab
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.STORE_DIRECTORY.id
        MainScreen.await { (main.primaryFragment as? StoreDirectoryFragment)?.nearbyListFragment?.stores?.isNotEmpty() == true }
        val store = (main.primaryFragment as StoreDirectoryFragment).nearbyListFragment!!.stores[0].storeData
        // the feed's store tap (MainNavigationHandler.openStore; the feed that calls it isn't in the build)
        MainNavigationHandler(main).openStore(store)
        val shown = { main.supportFragmentManager.findFragmentByTag("store_detail_fragment") as? DialogHostFragmentA }
        MainScreen.await { shown()?.view != null && MapsStandIn.lastMap()?.polylines?.size == 1 }
        val sheet = shown()!!.binding.coupons_container as StoreDetailBinding
        assertEquals("Store 101", sheet.txtBusinessName.text.toString())
        MainScreen.await { backend.savedActions(user).any { it.startsWith("view_store") } }
        assertEquals(listOf("view_store 101"), backend.savedActions(user).filter { it.startsWith("view_store") })
    }
}
