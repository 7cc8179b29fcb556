package app.stores

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.location.Location
import android.location.LocationManager
import app.binding.StoreDetailBinding
import app.feed.DiscountListFragment
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.DialogHostFragmentA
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
import org.robolectric.shadows.ShadowDialog

/** The store overlay (DialogHostFragmentA) that the Home feed's store button opens. */
@RunWith(RobolectricTestRunner::class)
class StoreDetailTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private lateinit var directions: DirectionsStandIn
    private val user = "pat@retailer.example"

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

    /** The store overlay the Home feed's store button opens (its header shows the user's store), once its route shows. */
    private fun open(main: MainActivity): DialogHostFragmentA {
        val feed = { main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment? }
        MainScreen.await { feed()?.viewModel?.storeState?.value != null }
        feed()!!.binding.motionHeader.sdv.buttonView.performClick()
        val shown = { main.supportFragmentManager.findFragmentByTag("store_detail_fragment") as? DialogHostFragmentA }
        MainScreen.await { shown()?.view != null && MapsStandIn.lastMap()?.polylines?.size == 1 }
        return shown()!!
    }

    @Test
    fun openedStoreShowsItsSheetAndRouteAndIsLoggedAsViewed() {
        val main = MainScreen.start(user)
        val shown = open(main)
        val sheet = shown.binding.coupons_container as StoreDetailBinding
        assertEquals("Store 101", sheet.txtBusinessName.text.toString())
        // Once laid out, the sheet peeks 64dp (1px each here) plus the background's height less the map's.
        val screen = shown.binding
        assertEquals(64 + screen.btnCheck.height - screen.drive.height, BottomSheetBehavior.from(sheet.rootView).peekHeight)
        MainScreen.await { backend.savedActions(user).any { it.startsWith("view_store") } }
        assertEquals(listOf("view_store 101"), backend.savedActions(user).filter { it.startsWith("view_store") })
    }

    /** The sheet's scroll hint (ScrollChangeListener 0) and the navigate button (coroutines.ClickHandler 17). */
    @Test
    fun theScrollHintShowsUntilTheSheetsEndAndNavigateOpensDirections() {
        val main = MainScreen.start(user)
        val screen = open(main).binding
        val scroller = (screen.coupons_container as StoreDetailBinding).nestedScroller
        // a short window over the sheet's content: at its end the hint goes, back up it shows
        scroller.layout(0, 0, scroller.width, 20)
        scroller.scrollTo(0, 100000)
        assertEquals(View.GONE, screen.couponsSubHeader.visibility)
        scroller.scrollTo(0, 5)
        assertEquals(View.VISIBLE, screen.couponsSubHeader.visibility)
        // navigate asks first, then opens directions to the store
        screen.previewView.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainScreen.await { shadowOf(main).peekNextStartedActivity() != null }
        assertTrue(shadowOf(main).nextStartedActivity.data.toString().startsWith("http://maps.google.com/maps?&daddr=39.5"))
    }
}
