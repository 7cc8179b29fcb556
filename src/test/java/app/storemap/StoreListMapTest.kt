/*
 * Drives the store list and map screen through the whole app. Each test starts the main screen
 * against the backend rule, with maps installed and a GPS fix set in setUp, which runs before
 * every test. It then reaches StoreListMapFragment in one of two ways: openListMap uses the store
 * directory tab and the navigation handler, and openParticipatingStores uses a coupon's
 * participating-stores link. Tests wait with MainScreen.await until the adapter's list and the
 * map's markers are filled. They then act on the fragment's binding views and check the list
 * order, the map, the backend's saved actions and the user's default store.
 */
package app.storemap

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.callbacks.MainNavigationHandler
import app.config4.MenuItem2
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.coupons.HomeFeed
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.ModalFragment
import maps.MapsStandIn
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The store list and map, on the stores the backend replacement finds around the device. */
@RunWith(RobolectricTestRunner::class)
class StoreListMapTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    /**
     * Every start signs in as this user, and backend lookups such as savedActions and defaultStore
     * take the same string, so the two must match.
     */
    private val user = "pat@retailer.example"

    @Before
    fun setUp() {
        // Installed before any start, so MapsStandIn.lastMap can give back the markers, camera
        // target and taps of the map the fragment draws.
        MapsStandIn.install()
        // the device stands in Reno
        val app = RuntimeEnvironment.getApplication()
        // The shadow LocationManager serves this fix to the app, and the nearest-first order
        // checked in listsTheStoresNearestFirstWithAMarkerEach rests on this point.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.53; longitude = -119.81 })
    }

    /** Opened by the feed's handler (MainNavigationHandler.showStoreDirectory) over a tab's screen, as a coupon's participating-stores link calls it. */
    private fun openListMap(): StoreListMapFragment {
        // Set on the backend before the app starts, as openParticipatingStores also does.
        backend.setStoreNavigatorVersion(2)
        val main = MainScreen.start(user)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.STORE_DIRECTORY.id
        // primaryFragment throws until the tab's screen is set, so runCatching turns that into
        // false until it is.
        MainScreen.await { runCatching { main.primaryFragment }.isSuccess }
        MainNavigationHandler(main).showStoreDirectory(null)
        // Cast right after the call with no wait, so the test relies on showStoreDirectory placing
        // the fragment at once.
        val fragment = main.secondaryFragment as StoreListMapFragment
        // Four markers, one for each of Stores 101 to 104, mark the screen as loaded, and callers
        // then read the adapter and map without waiting again.
        MainScreen.await { fragment.isAdded && fragment.mAdapter.currentList.isNotEmpty() && MapsStandIn.lastMap()?.markers?.size == 4 }
        return fragment
    }

    @Test
    fun aCouponsParticipatingLinkListsTheStoresThatTakeIt() {
        val main = openParticipatingStores()
        // Looked up on every call, because secondaryFragment may not yet be the stores screen or
        // may have no view, and either case gives null.
        val shown = { (main.secondaryFragment as? StoreListMapFragment)?.takeIf { it.view != null } }
        MainScreen.await { shown()?.mAdapter?.currentList?.isNotEmpty() == true }
        assertEquals(listOf("Store 103"), shown()!!.mAdapter.currentList.map { it.store.name })
    }

    @Test
    fun withLocationOffItsBannerSendsToTheSettingsAndGoesOnceLocationIsOn() {
        val system = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        // Turned off before the screen opens, so the banner is already visible on the first check.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val fragment = openListMap()
        val banner = fragment.binding.header
        assertEquals(android.view.View.VISIBLE, banner.root.visibility)
        banner.content.performClick()
        // The banner's tap starts the location settings for a result, and the shadow records that
        // request instead of leaving the app.
        val asked = shadowOf(fragment.requireActivity()).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.action)
        // the user turns location on and comes back
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Hands RESULT_OK back for the recorded request, as returning from the settings would,
        // after the provider is back on.
        shadowOf(fragment.requireActivity()).receiveResult(asked.intent, android.app.Activity.RESULT_OK, null)
        MainScreen.await { banner.root.visibility == android.view.View.GONE }
    }

    /** The first fix (MapReadyCallback's LambdaDispatcher 26): no store, location off and no fix (0, 0) open the app's no-location route. */
    @Test
    fun withLocationOffAndNoFixItOpensTheAppsNoLocationRoute() {
        backend.setNoStoreNoGpsRoute("club-offer", "modal")
        val system = shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
        // A Location given only its provider keeps latitude and longitude at 0.0.
        system.simulateLocation(Location(LocationManager.GPS_PROVIDER))
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val main = openListMap().requireActivity()
        // The backend's route has the type "modal", so it shows as a ModalFragment in the
        // full-screen container.
        MainScreen.await { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) is ModalFragment }
    }

    @Test
    fun theStoresOutliveARotation() {
        val home = openParticipatingStores()
        // Waits for the view before recreating, so the fragment manager has a shown fragment to
        // rebuild.
        MainScreen.await { (home.secondaryFragment as? StoreListMapFragment)?.view != null }
        // A rotation recreates the screen, and the fragment manager rebuilds the stores' list and map.
        val main = MainScreen.controller.recreate().get()
        // Looked up by container id in the recreated activity, because the rebuilt fragment is a
        // new instance.
        val restored = { main.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? StoreListMapFragment }
        MainScreen.await { restored()?.view != null && restored()!!.mAdapter.currentList.isNotEmpty() }
        assertEquals(listOf("Store 103"), restored()!!.mAdapter.currentList.map { it.store.name })
    }

    private fun rows(fragment: StoreListMapFragment): RecyclerView {
        val list = fragment.binding.body.icon.extra
        // measure(0, 0) passes UNSPECIFIED for both sides, and the 5000-pixel-tall layout gives
        // the RecyclerView room to create a view for each of the four rows, so getChildAt(index)
        // returns the row at that list position.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return list
    }

    /** The texts of the snackbars shown in [group]. */
    private fun snackbars(group: android.view.ViewGroup): List<String> = (0 until group.childCount).map { group.getChildAt(it) }.flatMap {
        // Searches nested groups depth-first and collects the text of each snackbar_text view,
        // giving an empty list when no snackbar is shown.
        if (it.id == com.google.android.material.R.id.snackbar_text) listOf((it as TextView).text.toString()) else if (it is android.view.ViewGroup) snackbars(it) else emptyList()
    }

    @Test
    fun listsTheStoresNearestFirstWithAMarkerEach() {
        val fragment = openListMap()
        // The order is by distance from the fix: 101, 104, 102, 103.
        assertEquals(listOf("Store 101", "Store 104", "Store 102", "Store 103"), fragment.mAdapter.currentList.map { it.store.name })
        val first = rows(fragment).getChildAt(0)
        assertEquals("Store 101", first.findViewById<TextView>(R.id.store_name).text.toString())
        // the nearest store is selected on the map
        assertEquals("Store 101", fragment.selectedPlace!!.store.name)
        // a store with its own map icon shows it drawn into its marker (StoreMarkerTarget 0)
        val map = MapsStandIn.lastMap()
        val store104 = fragment.mAdapter.currentList.single { it.store.id == 104 }
        // The marker at 39.5349 is Store 104's, and === requires it to carry the very object the
        // store holds as defaultIcon.
        MainScreen.await { store104.defaultIcon != null && map.markers.single { it.position.latitude == 39.5349 }.icon === store104.defaultIcon }
        // a tapped marker selects its store in the list
        map.tap(map.markers.single { it.position.latitude == 38.5816 })
        assertEquals(3, fragment.mAdapter.selectedPosition)
        assertEquals(38.5816, map.target.latitude, 0.0001)
    }

    @Test
    fun favoritesTabWithNoneSavedSaysSo() {
        val fragment = openListMap()
        // Tab 1 is the favorites tab, which starts with nothing saved.
        fragment.binding.body.subIcon.getTabAt(1)!!.select()
        val parent = fragment.requireActivity().findViewById<android.view.ViewGroup>(R.id.parentContainer)
        MainScreen.await { snackbars(parent).contains("No favorites saved.") }
    }

    @Test
    fun favouriteToggleIsSavedAndListedUnderFavorites() {
        val fragment = openListMap()
        // Row 2 is Store 102 in the nearest-first order, and favoritePlaces then holds the pair
        // (id, saved).
        rows(fragment).getChildAt(2).findViewById<android.view.View>(R.id.favorite_toggle).performClick()
        MainScreen.await { fragment.viewModel.favoritePlaces.value == (102 to true) }
        fragment.binding.body.subIcon.getTabAt(1)!!.select()
        MainScreen.await { fragment.mAdapter.currentList.size == 1 }
        assertEquals("Store 102", fragment.mAdapter.currentList.single().store.name)
    }

    @Test
    fun goToStoreTapMakesItTheUsersDefaultStore() {
        val fragment = openListMap()
        // Row 1 is Store 104, so only the second entry of default_store turns true.
        rows(fragment).getChildAt(1).findViewById<TextView>(R.id.goToStore).performClick()
        MainScreen.await { backend.defaultStore(user) == 104L }
        assertEquals(listOf(false, true, false, false), fragment.mAdapter.currentList.map { it.store.default_store })
    }

    @Test
    fun tappedStoreIsLoggedAsViewed() {
        val fragment = openListMap()
        // Tapping row 1 (Store 104) must log exactly one view_store action, carrying its id.
        rows(fragment).getChildAt(1).performClick()
        MainScreen.await { backend.savedActions(user).any { it.startsWith("view_store") } }
        assertEquals(listOf("view_store 104"), backend.savedActions(user).filter { it.startsWith("view_store") })
    }

    @Test
    fun filterButtonOpensTheFiltersWhoseChoiceNarrowsTheStores() {
        val fragment = openListMap()
        val main = fragment.requireActivity() as MainActivity
        fragment.binding.underline.root.findViewById<android.view.View>(R.id.filter_empty).performClick()
        // Waits for both filter groups to be laid out before reading the "fuel" one by its tag.
        MainScreen.await { (main.secondaryFragment as? StoreMapFilterFragment)?.takeIf { it.view != null }?.binding?.filtersLayout?.childCount == 2 }
        val filters = main.secondaryFragment as StoreMapFilterFragment
        val fuel = filters.binding.filtersLayout.findViewWithTag<android.view.ViewGroup>("fuel")
        assertEquals("Diesel", fuel.findViewById<TextView>(R.id.item).text.toString())
        fuel.findViewById<TextView>(R.id.item).performClick()
        filters.binding.applyButton.performClick()
        // back on the stores, only those with diesel
        MainScreen.await { fragment.view != null && fragment.mAdapter.currentList.map { it.store.name } == listOf("Store 101", "Store 103") }
    }

    /** Starts the app on navigator version 2 and taps coupon d4's participating-stores link. */
    private fun openParticipatingStores(): MainActivity {
        backend.setStoreNavigatorVersion(2)
        val main = MainScreen.start(user)
        // Clicking the activityCard of coupon d4's feed row opens its detail screen.
        HomeFeed.row(main, "d4").findViewById<android.view.View>(R.id.activityCard).performClick()
        MainScreen.await { (main.secondaryFragment as? CouponDetailFragment)?.view != null }
        // Does not wait for the stores screen, so each caller awaits it.
        main.secondaryFragment!!.requireView().findViewById<android.view.View>(R.id.participatingTextButton).performClick()
        return main
    }
}
