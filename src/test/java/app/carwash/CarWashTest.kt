package app.carwash

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.inbox.MainScreen
import backend.Backend
import backend.Billing
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RTWebViewFragment
import com.torlarel.app.model.Feature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The car-wash route: its packages to pick, then review and pay. */
@RunWith(RobolectricTestRunner::class)
class CarWashTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Backend.startForApp()
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(RtServices.BASE_URL_PROPERTY)
    }

    @Test
    fun carWashRouteListsThePackagesToSubscribe() {
        val main = openCarWash()
        assertEquals(listOf("Subscribe for \$19.99", "Subscribe for \$29.99"), packageButtons(main).map { it.text.toString() })
    }

    @Test
    fun purchaseUnpaidOpensTheCheckoutPageAndPaidActivatesThePackage() {
        val main = openCarWash()
        packageButtons(main)[0].performClick()
        MainScreen.await { (main.secondaryFragment as? ReviewSubscriptionFragment)?.view != null }
        val review = main.secondaryFragment as ReviewSubscriptionFragment
        val purchase = review.requireView().findViewById<Button>(R.id.purchase)
        assertEquals("Purchase Subscription for \$19.99", purchase.text.toString())

        // The billing stand-in answers unpaid: the review opens the payment service's checkout page.
        purchase.performClick()
        MainScreen.await { review.childFragmentManager.findFragmentById(R.id.container) is RTWebViewFragment }
        val page = review.childFragmentManager.findFragmentById(R.id.container) as RTWebViewFragment
        assertTrue(page.url, page.url!!.endsWith("/billing/checkout?package=p1"))

        // Paid (set by this test alone): the purchase succeeds, and its dialog leads to the active package.
        backend.billing = Billing { _, _ -> true }
        review.childFragmentManager.popBackStackImmediate()
        purchase.performClick()
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text == "Success!" }
        val done: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("You successfully purchased a subscription.", done.findViewById<TextView>(R.id.body).text.toString())
        done.findViewById<Button>(R.id.btn_continue).performClick()
        MainScreen.await { packageButtons(main).firstOrNull()?.text?.toString() == "Cancel Subscription" }
        assertEquals("Subscribe for \$29.99", packageButtons(main)[1].text.toString())
    }

    @Test
    fun cancellingTheActivePackageAsksFirstThenEndsIt() {
        val main = openCarWash("sam@retailer.example")
        assertEquals("Cancel Subscription", packageButtons(main)[0].text.toString())
        packageButtons(main)[0].performClick()
        MainScreen.await { (main.secondaryFragment as? ReviewSubscriptionFragment)?.view != null }
        (main.secondaryFragment as ReviewSubscriptionFragment).requireView().findViewById<Button>(R.id.purchase).performClick()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("Cancel your plan?", prompt.findViewById<TextView>(R.id.tv).text.toString())
        assertEquals("p1", backend.carWashPackage("sam@retailer.example"))
        prompt.findViewById<Button>(R.id.btn_redeem).performClick()
        MainScreen.await { backend.carWashPackage("sam@retailer.example").isEmpty() }
    }

    /** Starts the app and, from the Inbox tab, opens the car-wash route; its packages load first. */
    private fun openCarWash(email: String = "pat@retailer.example"): MainActivity {
        val main = MainScreen.start(email)
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        main.navigateToFeature(Feature("carwash", "view"), ButtonPriority.PRIMARY)
        MainScreen.await { packageButtons(main).size == 2 }
        return main
    }

    /** The package rows' buttons of the car-wash list, in order. */
    private fun packageButtons(main: MainActivity): List<Button> {
        val list = main.supportFragmentManager.findFragmentByTag("carwash_fragment")?.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<Button>(R.id.purchase) }
    }
}
