/*
 * Opens the store directory from the bottom navigation under Robolectric and checks it against the
 * stores the backend from BackendRule returns. It covers the Nearby and Favourites lists, the
 * store card sheet, the contact sheet and their confirm dialogs. The device location, MapsStandIn
 * and DirectionsStandIn are set up before each test. The helpers openStores, rows and
 * tapNearbyStore share one path: start MainScreen, select the Stores item, wait until the Nearby
 * list has stores, then force a layout so RecyclerView rows exist before they are read or clicked.
 * Asynchronous results are polled with MainScreen.await, and started activities are read from the
 * activity's shadow.
 */
package app.stores

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.callbacks.MainActivityListener
import app.config4.MenuItem2
import com.torlarel.app.model.StoreData
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.coupons.HomeFeed
import com.torlarel.app.fragment.BusinessContactSheet
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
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
import java.time.Duration

/** The store directory from the main screen's Stores tab, on the stores the backend replacement computes. */
@RunWith(RobolectricTestRunner::class)
class StoreDirectoryTest {
    @get:Rule val backendRule = BackendRule()
    /**
     * This is a getter, so each access reads the rule's current backend instead of a value
     * captured when the test class is built.
     */
    private val backend get() = backendRule.backend
    /**
     * Started in setUp and stopped in tearDown, so each test has its own started instance.
     */
    private lateinit var directions: DirectionsStandIn

    @Before
    fun setUp() {
        directions = DirectionsStandIn.start()
        // Installed before any test starts MainScreen, so the maps the screens build come after
        // it.
        MapsStandIn.install()
        // the device stands in Reno
        val app = RuntimeEnvironment.getApplication()
        // The location is set before any screen starts, so the Nearby order asserted below is
        // measured from these coordinates.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.53; longitude = -119.81 })
    }

    @After
    fun tearDown() {
        // Pairs with the start in setUp.
        directions.stop()
    }

    /** Opens the store directory and taps the Nearby list's row [row]. */
    private fun tapNearbyStore(row: Int): Pair<MainActivity, StoreDirectoryFragment> {
        // Reusing openStores means the Nearby list already has stores before a row is tapped.
        val (main, directory) = openStores()
        val nearby = directory.nearbyListFragment!!
        // rows is called only for its layout: without it the RecyclerView has no child views, and
        // getChildAt(row) returns null.
        rows(nearby.recyclerView)
        nearby.recyclerView.getChildAt(row).performClick()
        return main to directory
    }

    private fun openStores(): Pair<MainActivity, StoreDirectoryFragment> {
        // No user is passed here, unlike the tests that start MainScreen with an account.
        val main = MainScreen.start()
        // Setting selectedItemId selects the Stores item as a tap would, which swaps the primary
        // fragment.
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.STORE_DIRECTORY.id
        // The wait is on the Nearby list's stores, not just the fragment, so callers can read rows
        // at once.
        MainScreen.await { (main.primaryFragment as? StoreDirectoryFragment)?.nearbyListFragment?.stores?.isNotEmpty() == true }
        return main to main.primaryFragment as StoreDirectoryFragment
    }

    private fun rows(list: RecyclerView): List<String> {
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed 1080 by 5000 layout gives the rows
        // room to be created.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // Only laid-out children are read, so a list taller than the 5000px layout gives fewer
        // names than it has stores.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_storeName).text.toString() }
    }

    @Test
    fun storesTabListsNearbyStoresNearestFirstWithGasOnTheMap() {
        val (_, directory) = openStores()
        val nearby = directory.nearbyListFragment!!
        // This is nearest-first from the simulated location, so the order is not the stores'
        // numbering: 104 comes before 102 and 103.
        assertEquals(listOf("Store 101", "Store 104", "Store 102", "Store 103"), rows(nearby.recyclerView))
        val gas = nearby.recyclerView.getChildAt(0).findViewById<RecyclerView>(R.id.gas_recycler)
        // The gas prices are a nested RecyclerView, which needs its own measure and layout before
        // its children exist.
        gas.measure(0, 0); gas.layout(0, 0, 1080, 400)
        assertEquals("$3.99", gas.getChildAt(0).findViewById<TextView>(R.id.price).text.toString())
        // The second gas row carries the fuel type, while the first row's price is checked above.
        assertEquals("Diesel", gas.getChildAt(1).findViewById<TextView>(R.id.type).text.toString())
        // one marker a store
        assertEquals(4, MapsStandIn.lastMap().markers.size)
        // the store sheet peeks 56dp (1px each here) over the screen less the list's background (TaskRunnable 27)
        assertEquals(56 + directory.binding!!.rootView.height - directory.binding!!.headerView.height, directory.bottomSheetBehavior!!.peekHeight)
    }

    @Test
    fun theNearbyListAsksForMoreStoresAtItsLastRowAndScrolledGasPricesShowTheShadow() {
        // With 30 extra stores the first load returns 30; the awaited 34 then means the next
        // request added four more.
        backend.addStores(30)
        val nearby = openStores().second.nearbyListFragment!!
        val list = nearby.recyclerView
        assertEquals(30, nearby.stores.size)
        // scrolled down to its last row, the list asks for the next stores (StoreDirectoryScrollListener 1, ActionDispatcher 8)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1000)
        // Scrolling far past the end lands on the last row in one step, which is what triggers the
        // request for more.
        list.scrollBy(0, 1_000_000)
        MainScreen.await { nearby.stores.size == 34 }
        // a row's gas prices scrolled sideways show the separator's shadow, back at their start it goes (StoreDirectoryScrollListener 3)
        val row = list.getChildAt(0)
        val gas = row.findViewById<RecyclerView>(R.id.gas_recycler)
        // A 10px-wide window is narrower than the prices, so the 5px sideways scroll below can
        // move at all.
        gas.measure(View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY), 0); gas.layout(0, 0, 10, 400)
        gas.scrollBy(5, 0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.verticalSeparatorShadow).visibility)
        // Scrolling by -100 is clamped at offset 0, the start, where the shadow becomes INVISIBLE
        // rather than GONE.
        gas.scrollBy(-100, 0)
        assertEquals(View.INVISIBLE, row.findViewById<View>(R.id.verticalSeparatorShadow).visibility)
    }

    @Test
    fun tappedStoreShowsItsCardWithRoutesAndCall() {
        // Row 1 is Store 104 in the nearest-first order asserted above.
        val (main, directory) = tapNearbyStore(1)
        // The route option's text is filled in only once directions arrive, so this waits for the
        // route to load.
        MainScreen.await { (directory.binding!!.optionView as RadioButton).text.isNotEmpty() }
        assertEquals("Store 104", directory.sheet.txtBusinessName.text.toString())
        // One polyline: the route to the tapped store.
        assertEquals(1, MapsStandIn.lastMap().polylines.size)
        // a short window over the sheet: at its end the divider goes and the scroll hint slides 64dp down, back up
        // the hint sits 16dp up (ScrollChangeListener 1)
        val scroller = directory.sheet.nestedScroller
        // Each scroll idles the main looper for 400ms, so the hint's translation has settled
        // before translationY is read.
        val scrollTo = { y: Int -> scroller.scrollTo(0, y); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }
        // A 20px height makes the content taller than the scroller, so it can scroll at all.
        scroller.layoutParams = scroller.layoutParams.apply { height = 20 }
        // Starting at 0 makes the later jump a real change of scroll position.
        scrollTo(0)
        // 100000 is clamped to the end of the content.
        scrollTo(100000)
        assertEquals(View.GONE, directory.sheet.view3.visibility)
        assertEquals(64f, directory.binding!!.statusText.translationY)
        scrollTo(5)
        assertEquals(View.VISIBLE, directory.sheet.view3.visibility)
        assertEquals(-16f, directory.binding!!.statusText.translationY)
        // on foot
        main.findViewById<RadioButton>(R.id.walk).performClick()
        // Choosing walking fetches the route again, and the walk option's text fills in when that
        // answer arrives.
        MainScreen.await { main.findViewById<RadioButton>(R.id.walk).text.isNotEmpty() }
        // the call button asks first, then dials the store
        directory.sheet.btnCall.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.await { shadowOf(main).peekNextStartedActivity() != null }
        // The dialed number is Store 104's, the store tapped at the start.
        assertEquals("tel:5550104", shadowOf(main).nextStartedActivity.data.toString())
    }

    @Test
    fun favouriteToggleIsSavedAndListedUnderFavourites() {
        val (main, directory) = openStores()
        rows(directory.nearbyListFragment!!.recyclerView)
        // Row 2 in nearest-first order is Store 102, whose like view is tapped.
        directory.nearbyListFragment!!.recyclerView.getChildAt(2).findViewById<android.view.View>(R.id.like_View).performClick()
        // This waits on the list's own model, so the like is recorded before the page is reloaded.
        MainScreen.await { directory.nearbyListFragment!!.stores[2].storeData.liked }
        // the tab opened again loads the favourites from the backend
        main.refreshPage()
        // The favourites list is awaited on the fragment found after refreshPage, not on the
        // earlier directory.
        MainScreen.await { (main.primaryFragment as? StoreDirectoryFragment)?.favoritesListFragment?.stores?.isNotEmpty() == true }
        val favorites = (main.primaryFragment as StoreDirectoryFragment).favoritesListFragment!!
        // Only the store liked above is listed as a favourite.
        assertEquals(listOf("Store 102"), favorites.stores.map { it.storeData.name })
        // each page puts its own stores on the map
        val pager = (main.primaryFragment as StoreDirectoryFragment).storePager!!
        pager.currentItem = 1
        // Page 1 is the Nearby list, whose four stores each get a marker.
        MainScreen.await { MapsStandIn.lastMap().markers.size == 4 }
        pager.currentItem = 0
        // Page 0 is the favourites page; its single store gives one marker.
        MainScreen.await { MapsStandIn.lastMap().markers.size == 1 }
    }

    @Test
    fun storesOutOfReachStillCloseTheLoader() {
        val main = MainScreen.start()
        // Stopping the backend before the tab opens makes both list requests fail.
        backend.stop()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = MenuItem2.STORE_DIRECTORY.id
        // the directory's loader waits for both lists, each of which fails and still reports
        MainScreen.await { (main.primaryFragment as? StoreDirectoryFragment)?.loadingDialog?.isShowing == false }
        // The latest dialog is the error shown once the loader has closed.
        assertEquals("Failed to load store directories, please try again later", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun unknownZipShowsTheInlineAnswer() {
        val (main, directory) = openStores()
        directory.zipCodeEdit!!.setText("00000")
        // A zip of 00000 with NV finds no stores, so the answer appears inline in the Nearby list
        // rather than in a dialog.
        directory.stateInput!!.setText("NV")
        main.findViewById<android.view.View>(R.id.btn_zip_search).performClick()
        val error = directory.nearbyListFragment!!.errorText
        // The error view is captured once and polled, because its text is set asynchronously.
        MainScreen.await { error.text.isNotEmpty() }
        assertEquals("No locations found, Please verify the zip code you entered", error.text.toString())
    }

    @Test
    fun aParticipatingStoresTapShowsItsContactSheet() {
        val main = MainScreen.start("pat@retailer.example")
        // the Home feed's coupon, its participating stores' link
        HomeFeed.row(main, "d4").findViewById<android.view.View>(R.id.activityCard).performClick()
        MainScreen.await { (main.secondaryFragment as? CouponDetailFragment)?.view != null }
        main.secondaryFragment!!.requireView().findViewById<android.view.View>(R.id.participatingTextButton).performClick()
        // The participating-stores link opens a StoreDirectoryFragment in the secondary container,
        // separate from the Stores tab.
        MainScreen.await { (main.secondaryFragment as? StoreDirectoryFragment)?.nearbyListFragment?.stores?.isNotEmpty() == true }
        val list = (main.secondaryFragment as StoreDirectoryFragment).nearbyListFragment!!.recyclerView
        rows(list)
        // From this list, tapping a row opens a BusinessContactSheet instead of the store card.
        list.getChildAt(0).performClick()
        // singleOrNull gives null while there is no sheet, or more than one, so the wait passes
        // only with exactly one.
        val sheet = { main.supportFragmentManager.fragments.filterIsInstance<BusinessContactSheet>().singleOrNull()?.view }
        MainScreen.await { sheet() != null }
        assertEquals("Store 103", sheet()!!.findViewById<TextView>(R.id.txt_businessName).text.toString())
        // its call button asks first, then dials the store
        sheet()!!.findViewById<android.view.View>(R.id.fab_call).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("tel:5550103", shadowOf(main).nextStartedActivity.data.toString())
        // its directions button asks first, then opens the maps app at the store
        sheet()!!.findViewById<android.view.View>(R.id.fab_navigate).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.await { shadowOf(main).peekNextStartedActivity() != null }
        // The coordinates are written with six decimals each.
        assertTrue("daddr=38.581600,-121.494400" in shadowOf(main).nextStartedActivity.data.toString())
        // swiped away, the sheet's backdrop fades with it (BottomSheetShowListener 0)
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<BusinessContactSheet>().single().dialog!!
        // The backdrop is the background of the dialog window's decor view; its alpha is read
        // after the sheet hides.
        val backdrop = dialog.window!!.decorView.background
        // Setting STATE_HIDDEN on the behaviour of the dialog's design_bottom_sheet hides it as a
        // swipe would.
        BottomSheetBehavior.from(dialog.findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet)).state = BottomSheetBehavior.STATE_HIDDEN
        // Idling the looper for 1000ms lets the hide finish and the fade reach zero alpha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(0, backdrop.alpha)
    }

    @Test
    fun aStoreWithoutCoordinatesStillShowsItsContactSheet() {
        val main = MainScreen.start("pat@retailer.example")
        // The latitude and longitude are empty strings, so the sheet must open with no usable
        // position.
        MainActivityListener(main, 3).showStoreDetails(StoreData(id = 7, name = "Store 7", latitude = "", longitude = ""))
        val sheet = { main.supportFragmentManager.fragments.filterIsInstance<BusinessContactSheet>().singleOrNull()?.view }
        MainScreen.await { sheet() != null }
        assertEquals("Store 7", sheet()!!.findViewById<TextView>(R.id.txt_businessName).text.toString())
    }

    @Test
    fun theContactSheetOutlivesARotation() {
        val main = MainScreen.start("pat@retailer.example")
        MainActivityListener(main, 3).showStoreDetails(StoreData(id = 7, name = "Store 7"))
        MainScreen.await { main.supportFragmentManager.fragments.filterIsInstance<BusinessContactSheet>().singleOrNull()?.view != null }
        // A rotation recreates the screen; the sheet, rebuilt without its store, is not left showing.
        val restored = MainScreen.controller.recreate().get()
        // The wait for the restored primary fragment's view ensures the recreated screen has
        // settled before the check for sheets.
        MainScreen.await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        // This waits for no BusinessContactSheet to remain, rather than checking only once,
        // because the restored sheet can leave afterwards.
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is BusinessContactSheet } }
    }

    @Test
    fun typingInTheStateFieldOffersTheStoresStatesAndClear() {
        val (_, directory) = openStores()
        val field = directory.stateInput!!
        // setText runs on every poll, so the filter runs again until the adapter has suggestions.
        MainScreen.await { field.setText("C"); field.adapter.count > 0 }
        // CA is the only store state that matches C, and a Clear entry follows it.
        assertEquals(listOf("CA", "Clear"), (0 until field.adapter.count).map { field.adapter.getItem(it) })
    }

    @Test
    fun theStoreCardsDirectionsAskFirstThenOpenTheMapsRoute() {
        val (main, directory) = tapNearbyStore(0)
        // Row 0 is Store 101; the wait ensures its card is filled before navigation is tapped.
        MainScreen.await { directory.sheet.txtBusinessName.text.toString() == "Store 101" }
        // DialogActionClickListener 2; the store's position travels as floats
        directory.sheet.btnNavigation.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.await { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("http://maps.google.com/maps?&daddr=39.529598,-119.813797 (GPM)", shadowOf(main).nextStartedActivity.dataString)
    }
}
