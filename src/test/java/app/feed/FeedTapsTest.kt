/*
 * Drives the app from its start against the backend held by BackendRule, taps rows of the Home
 * feed and checks which screen, dialog, modal, message or started activity each tap leads to.
 * Before each test, setUp puts MapsStandIn in place and gives the phone a last known position;
 * home() then starts MainActivity and waits until the feed's list holds its "club" row. row() lays
 * the list out so that a row's view exists to be clicked, and every result is awaited through
 * FeedScreen.await while the main looper runs. saved() reads the backend's own Home page, so
 * checks stand apart from what the screen shows; main, set by home(), is shared with snackbar()
 * and the assertions.
 */
package app.feed

import app.feed.FeedScreen
import app.feed.FeedScreen.await
import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.api.ApiSuccessResponse
import app.api.RtServices
import app.inbox.MainScreen
import app.inbox.BackendRule
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.CouponDetailFragment
import com.torlarel.app.fragment.DialogHostFragmentA
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.ModalFragment
import com.torlarel.app.fragment.OfferDetailsFragment
import com.torlarel.app.fragment.RedeemFragment
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.login.LoginSignUpActivity
import kotlinx.coroutines.runBlocking
import maps.MapsStandIn
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Taps on the Home feed's rows, from the app's start: each opens what its row stands for (MainNavigationHandler). */
@RunWith(RobolectricTestRunner::class)
class FeedTapsTest {
    /**
     * JUnit reads rules through a public getter, hence the get: target; backend reads the rule's
     * backend anew on each use.
     */
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    /**
     * Set only by home(), so every test calls home() before snackbar() or any lookup on main;
     * after a recreate it still points to the old activity.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // Runs before each test, so the phone has its position before home() starts the app and
        // the first page loads with it.
        MapsStandIn.install()
        FeedScreen.placePhone()
    }

    /** The Home tab's feed once it shows its rows, for [email] (a guest without one). */
    private fun home(email: String? = "pat@retailer.example"): DiscountListFragment {
        // A null email starts a guest session.
        main = MainScreen.start(email)
        // A lambda, not a value: the fragment is looked up anew on each call, because a reload can
        // swap it for a new instance.
        val feed = { main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment? }
        // The feed counts as loaded once its view exists and its adapter's list holds the "club"
        // row; home() never returns a feed before both hold.
        await { feed()?.takeIf { it.view != null }?.mAdapter?.currentList?.any { it.id == "club" } == true }
        return feed()!!
    }

    /** The view of the feed's row [id], scrolled into a phone-sized screen. */
    private fun row(feed: DiscountListFragment, id: String): View {
        val list = feed.binding.recyclerView
        // The row is found by its item id in the adapter's list, not by its place on screen.
        val position = feed.mAdapter.currentList.indexOfFirst { it.id == id }
        list.scrollToPosition(position)
        // Robolectric lays nothing out by itself; without this measure and layout the scrolled row
        // has no view holder and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Whether the backend holds the discount [id] as saved (its Home row says so). */
    private fun saved(id: String) = runBlocking {
        (RtServices.rtService.getPage("home", 0f, 0f, false, true, null) as ApiSuccessResponse).body.getData()!!.feedItems!!.first { it.id == id }.discountData.settings.interactive_set
    }

    /**
     * Null while no snackbar is shown, so an await comparing it with a text keeps waiting until
     * the message appears.
     */
    private fun snackbar() = main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun aHeaderStatisticOpensItsRoute() {
        // The header's statistics fill in after the feed, hence the wait for a first child.
        val stats = home().rewardStats.masterContainer
        await { stats.childCount > 0 }
        assertEquals("Points", stats.getChildAt(0).findViewById<TextView>(R.id.subtitle).text.toString())
        stats.getChildAt(0).performClick()
        await { (main.supportFragmentManager.findFragmentByTag("rewards_fragment") as? RewardsContainerFragment)?.view != null }
        // Pushed over the feed, the rewards page's back arrow leads back to it.
        main.supportFragmentManager.findFragmentByTag("rewards_fragment")!!.requireView().findViewById<View>(R.id.iv_back).performClick()
        // The fragment's tag disappears only once back has popped it off.
        await { main.supportFragmentManager.findFragmentByTag("rewards_fragment") == null }
    }

    @Test
    fun aCompactDiscountsTapRedeemsIt() {
        row(home(), "d2").performClick()
        // Any RedeemFragment with a view counts, whatever container holds it.
        await { main.supportFragmentManager.fragments.any { it is RedeemFragment && it.view != null } }
        // Asking the backend to redeem d2 again answers 409, which shows that the tap's redeem
        // reached the backend first.
        assertTrue(runBlocking { RtServices.rtService.redeemDiscount("d2", 101, "0", "0", 1, 1).execute().code() } == 409)
    }

    @Test
    fun addingACompactDiscountSavesItShowsItsMessageAndReloadsThePage() {
        val feed = home()
        row(feed, "d1").findViewById<View>(R.id.toggleButton).performClick()
        // The toggle's answer shows as a snackbar, awaited by its text.
        await { snackbar() == "Saved to your card" }
        // Checked against the backend's page, not the button's look.
        assertTrue(saved("d1"))
        // The message's button follows its route.
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        await { main.secondaryFragment is LoyaltyCardFragment }
        // Behind it the page reloaded: a new feed whose row shows the discount added.
        val reloaded = { main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment }
        // !== feed makes the wait hold until a new feed instance replaces the old one, not merely
        // until the old one is still showing "club".
        await { reloaded() !== feed && reloaded().view != null && reloaded().mAdapter.currentList.any { it.id == "club" } }
        assertEquals("Added", row(reloaded(), "d1").findViewById<Button>(R.id.toggleButton).text.toString())
    }

    @Test
    fun aDiscountsTapOpensItsComments() {
        row(home(), "d4").findViewById<View>(R.id.activityCard).performClick()
        await { (main.secondaryFragment as? CouponDetailFragment)?.view != null }
        // The detail screen is bound to the very discount whose card was tapped.
        assertEquals("d4", (main.secondaryFragment as CouponDetailFragment).discount!!.id)
    }

    @Test
    fun theCommentsParticipatingLinkOpensTheStoresThatTakeTheDiscount() {
        row(home(), "d4").findViewById<View>(R.id.activityCard).performClick()
        await { (main.secondaryFragment as? CouponDetailFragment)?.view != null }
        main.secondaryFragment!!.requireView().findViewById<View>(R.id.participatingTextButton).performClick()
        await { (main.secondaryFragment as? StoreDirectoryFragment)?.view != null }
        val directory = main.secondaryFragment as StoreDirectoryFragment
        // participatingFilter holds the tapped discount's id, so the directory lists only stores
        // that take it.
        assertEquals("d4", directory.participatingFilter)
        // its one list fills with the stores that take the discount
        await { directory.nearbyListFragment?.stores?.isNotEmpty() == true }
        // Exactly one store is expected, named as the backend returns it.
        assertEquals(listOf("Store 103"), directory.nearbyListFragment!!.stores.map { it.storeData.name })
    }

    @Test
    fun aGuestsSignUpOnTheCommentsOpensTheSignUp() {
        // A guest, with no email, gets the sign-up button on the details.
        row(home(null), "d4").findViewById<View>(R.id.activityCard).performClick()
        await { (main.secondaryFragment as? CouponDetailFragment)?.view != null }
        main.secondaryFragment!!.requireView().findViewById<View>(R.id.btn_signup_redeem).performClick()
        // Robolectric records the started activity instead of launching it; the click starts it at
        // once, so no await is needed.
        assertEquals(LoginSignUpActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun anOffersDetailsSaveItBehindItsGatedModal() {
        // The offer row's redeem button opens its details rather than redeeming.
        row(home(), "d3").findViewById<View>(R.id.redeemButton).performClick()
        await { (main.secondaryFragment as? OfferDetailsFragment)?.view != null }
        main.secondaryFragment!!.requireView().findViewById<Button>(R.id.btn_add_offer).performClick()
        // The discount's gated modal (GET modal/club-offer) comes first; nothing is saved yet.
        val shown = { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment }
        await { shown()?.view != null }
        assertFalse(saved("d3"))
        (shown()!!.viewFieldMap.keys.single() as EditText).setText("60601")
        shown()!!.requireView().findViewById<Button>(R.id.modalActionButton).performClick()
        // Both must hold together: the modal closed and the details' button changed its text after
        // the save.
        await { shown() == null && main.secondaryFragment!!.requireView().findViewById<Button>(R.id.btn_add_offer).text.toString() == "Offer Added" }
        assertTrue(saved("d3"))
        // The answer's message offers its route: the card.
        assertEquals("Your club card is on its way to 60601", snackbar())
        main.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        await { main.secondaryFragment is LoyaltyCardFragment }
    }

    @Test
    fun aStoresTapOpensTheStore() {
        row(home(), "store").performClick()
        // The store opens as a tagged dialog host, not as the secondary fragment.
        await { (main.supportFragmentManager.findFragmentByTag("store_detail_fragment") as? DialogHostFragmentA)?.view != null }
    }

    @Test
    fun theStoreOutlivesARotation() {
        row(home(), "store").performClick()
        await { (main.supportFragmentManager.findFragmentByTag("store_detail_fragment") as? DialogHostFragmentA)?.view != null }
        // A rotation recreates the screen; the store's screen, rebuilt without its store, goes.
        val restored = MainScreen.controller.recreate().get()
        await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        // Waits until no store dialog host survives the recreation.
        await { restored.supportFragmentManager.fragments.none { it is DialogHostFragmentA } }
    }

    @Test
    fun aRouteRowsModalOutlivesARotation() {
        row(home(), "club").performClick()
        await { (main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment)?.view != null }
        // A rotation recreates the screen; the modal, rebuilt without what it shows, goes.
        val restored = MainScreen.controller.recreate().get()
        await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        await { restored.supportFragmentManager.fragments.none { it is ModalFragment } }
    }

    @Test
    fun aStoresPhoneOpensTheDialerWithItsNumber() {
        row(home(), "store").findViewById<View>(R.id.phoneButton).performClick()
        val dial = shadowOf(main).nextStartedActivity
        // Action and data are compared as one pair, so a failure shows both.
        assertEquals("android.intent.action.DIAL" to "tel:5550101", dial.action to dial.data.toString())
    }

    @Test
    fun aCarouselsLinkOpensItsPage() {
        row(home(), "picks").findViewById<TextView>(R.id.viewAll).performClick()
        // The carousel's page is a second DiscountListFragment, and its list must be exactly the
        // title row followed by d2.
        await { (main.secondaryFragment as? DiscountListFragment)?.takeIf { it.view != null }?.mAdapter?.currentList?.map { it.id } == listOf("title", "d2") }
    }

    @Test
    fun theLocationRowReloadsThePageWhenTheLocationIsAllowedElseAsksForIt() {
        val feed = home()
        // While the location is allowed, the tap reloads the page rather than asking.
        row(feed, "location").findViewById<View>(R.id.enable_loc).performClick()
        val reloaded = { main.supportFragmentManager.findFragmentByTag("discount_main_fragment") as DiscountListFragment }
        await { reloaded() !== feed && reloaded().view != null && reloaded().mAdapter.currentList.any { it.id == "club" } }
        // With both location permissions denied, the same tap now has to ask.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        row(reloaded(), "location").findViewById<View>(R.id.enable_loc).performClick()
        val request = shadowOf(main).lastRequestedPermission
        // Only fine location is requested.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        // Refused, it offers the app's settings, where the permission can be given (DispatchHolder 29).
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The settings screen starts from a posted task, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val settings = shadowOf(main).nextStartedActivity
        // data is null-safe here, so a missing Uri fails the assertion instead of throwing.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS" to "package:com.jalvivio.client.android.app.gpm", settings.action to settings.data?.toString())
    }

    @Test
    fun aRouteRowOpensItsModalWhoseFormIsCheckedThenPosted() {
        // A route row opens a ModalFragment in the full-screen container.
        row(home(), "club").performClick()
        val shown = { main.supportFragmentManager.findFragmentById(R.id.full_screen_container) as? ModalFragment }
        await { shown()?.view != null }
        val modal = shown()!!
        assertEquals("Join the coffee club", modal.requireView().findViewById<TextView>(R.id.modalSubject).text.toString())
        // The modal's only field is the zip code; viewFieldMap's key is that EditText.
        val zip = modal.viewFieldMap.keys.single() as EditText
        val join = modal.requireView().findViewById<Button>(R.id.modalActionButton)
        // An empty zip code is refused on the spot, and the modal stays.
        join.performClick()
        // The error sits on the TextInputLayout two parents up from the EditText, and the refusal
        // shows without any wait.
        assertEquals("Enter your 5-digit zip code", (zip.parent.parent as TextInputLayout).error)
        zip.setText("60601")
        join.performClick()
        // The backend's answer names the zip code it saved; the modal closes and the answer's route opens.
        await { main.secondaryFragment is LoyaltyCardFragment && shown() == null }
        assertEquals("Your club card is on its way to 60601", snackbar())
    }
}
