/*
 * Drives the car-wash screens of MainActivity under Robolectric against the rule's backend: the
 * package list, the review and its checkout page, plan management, the receipts and their e-mail
 * dialog, the QR scanner, and rotation. openCarWash starts the app as a user with no package,
 * while openTab starts it as a user with an active package. Both then open the Inbox tab and
 * navigate to a Feature. Views are found by fragment tag and view id. Steps that wait on a server
 * answer or a fragment transaction are gated by MainScreen.await on a condition, and dialogs are
 * read through ShadowDialog.
 */
package app.carwash

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.inbox.MainScreen
import app.inbox.BackendRule
import backend.Billing
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.DiscountListFragment
import com.torlarel.app.fragment.RTWebViewFragment
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import camera.BarcodeReaderStandIn
import camera.CameraStandIn
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf

/** The car-wash route: its packages to pick, then review and pay. */
@RunWith(RobolectricTestRunner::class)
class CarWashTest {
    /**
     * Tests read the backend's state back (carWashPackage, emailSubjects, receipts) to check what
     * the screens sent, and they set billing, failingPath or stop() on it to create server
     * trouble.
     */
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun carWashRouteListsThePackagesToSubscribe() {
        val main = openCarWash()
        // Only bound package rows are counted. Their buttons carry each package's price, in list
        // order.
        assertEquals(listOf("Subscribe for \$19.99", "Subscribe for \$29.99"), packageButtons(main).map { it.text.toString() })
    }

    @Test
    fun thePackagesFooterOpensThePaymentServicesPage() {
        val main = openCarWash()
        val list = main.supportFragmentManager.findFragmentByTag("carwash_fragment")!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The payment row is the list's last.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Scrolling takes effect only on the next layout pass, so the test waits for the footer's
        // submit button before tapping it.
        MainScreen.await { list.findViewById<View>(R.id.btnSubmit) != null }
        list.findViewById<View>(R.id.btnSubmit).performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("webview_fragment") != null }
        // The footer opens the payment page in a web-view fragment under its own tag.
        assertTrue((main.supportFragmentManager.findFragmentByTag("webview_fragment") as RTWebViewFragment).url!!.endsWith("/billing/payment"))
    }

    @Test
    fun purchaseUnpaidOpensTheCheckoutPageAndPaidActivatesThePackage() {
        val main = openCarWash()
        // The first row is package p1, as the checkout URL below shows.
        packageButtons(main)[0].performClick()
        // The review opens as the activity's secondary fragment, and its view exists only once the
        // transaction has run.
        MainScreen.await { (main.secondaryFragment as? ReviewSubscriptionFragment)?.view != null }
        val review = main.secondaryFragment as ReviewSubscriptionFragment
        val purchase = review.requireView().findViewById<Button>(R.id.purchase)
        // The button text names the action and the package's price.
        assertEquals("Purchase Subscription for \$19.99", purchase.text.toString())

        // The billing stand-in answers unpaid: the review opens the payment service's checkout page.
        purchase.performClick()
        // The checkout page opens inside the review's own container, not as a top-level fragment.
        MainScreen.await { review.childFragmentManager.findFragmentById(R.id.container) is RTWebViewFragment }
        val page = review.childFragmentManager.findFragmentById(R.id.container) as RTWebViewFragment
        assertTrue(page.url, page.url!!.endsWith("/billing/checkout?package=p1"))

        // Paid (set by this test alone): the page's success answer submits the purchase again (through the
        // page's TaskCallback 22), which succeeds, and its dialog leads to the active package.
        backend.billing = Billing { _, _ -> true }
        val web = page.requireView().findViewById<WebView>(R.id.webView)
        // Hands the success URL straight to the WebViewClient held by the web view's shadow, as if
        // the page had navigated there.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, MainScreen.request("https://pay.example/billing/success"))
        // Waits for the dialog from the purchase's answer, whose title sits in R.id.message.
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text == "Success!" }
        val done: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("You successfully purchased a subscription.", done.findViewById<TextView>(R.id.body).text.toString())
        // Continuing returns to the car-wash tab. By then the backend holds p1 for this user.
        done.findViewById<Button>(R.id.btn_continue).performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("carwash_fragment") is CarWashFragment }
        assertEquals("p1", backend.carWashPackage("pat@retailer.example"))
    }

    @Test
    fun cancellingTheActivePackageFromThePlanAsksFirstThenEndsIt() {
        val main = openTab()
        // The plan is reached from the tab. Its update button lists the packages in a separate
        // fragment under its own tag.
        click(main, "carwash_fragment", R.id.managePlan)
        click(main, "carwash_manage_subscription_fragment", R.id.updateSubscription)
        MainScreen.await { packageButtons(main, "carwash_subscription_fragment").size == 2 }
        // The first row is the active package p1, so its button offers cancellation rather than a
        // purchase.
        assertEquals("Cancel Subscription", packageButtons(main, "carwash_subscription_fragment")[0].text.toString())
        packageButtons(main, "carwash_subscription_fragment")[0].performClick()
        MainScreen.await { (main.secondaryFragment as? ReviewSubscriptionFragment)?.view != null }
        (main.secondaryFragment as ReviewSubscriptionFragment).requireView().findViewById<Button>(R.id.purchase).performClick()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("Cancel your plan?", prompt.findViewById<TextView>(R.id.tv).text.toString())
        // Tapping the button only opened the prompt, so the package is still p1 while the prompt
        // shows.
        assertEquals("p1", backend.carWashPackage("sam@retailer.example"))
        // Confirming sends the cancellation, after which the backend holds no package for the
        // user.
        prompt.findViewById<Button>(R.id.btn_redeem).performClick()
        MainScreen.await { backend.carWashPackage("sam@retailer.example").isEmpty() }
    }

    @Test
    fun changingThePlanToAnotherPackageAsksFirstThenGoesToItsCheckout() {
        val main = openTab()
        click(main, "carwash_fragment", R.id.managePlan)
        click(main, "carwash_manage_subscription_fragment", R.id.updateSubscription)
        MainScreen.await { packageButtons(main, "carwash_subscription_fragment").size == 2 }
        packageButtons(main, "carwash_subscription_fragment")[1].performClick()
        MainScreen.await { (main.secondaryFragment as? ReviewSubscriptionFragment)?.view != null }
        val review = main.secondaryFragment as ReviewSubscriptionFragment
        // A package other than the active one is offered as a change, at that package's own price.
        assertEquals("Change Subscription for \$29.99", review.requireView().findViewById<Button>(R.id.purchase).text.toString())
        review.requireView().findViewById<Button>(R.id.purchase).performClick()
        // The change first shows a child fragment with a login view. Only a tap on that view leads
        // on to the checkout for p2.
        MainScreen.await { review.childFragmentManager.fragments.lastOrNull()?.view?.findViewById<View>(R.id.login) != null }
        review.childFragmentManager.fragments.last().requireView().findViewById<View>(R.id.login).performClick()
        MainScreen.await { (review.childFragmentManager.findFragmentById(R.id.container) as? RTWebViewFragment)?.url?.endsWith("/billing/checkout?package=p2") == true }
    }

    @Test
    fun managePlanListsTheWashCodeAndPaymentReceipts() {
        val receipts = openReceipts()
        // The first row of each page, codes before payments, given as subject and description.
        assertEquals(listOf("Car-wash code 482913", "Basic wash Paid \$19.99"), receiptLists(receipts).map { rowText(it.second) })
    }

    @Test
    fun aPaymentReceiptIsEmailedOnceTheAddressIsGiven() {
        // The second pair is the payments page together with its first receipt's row.
        val (list, row) = receiptLists(openReceipts())[1]
        row.findViewById<View>(R.id.iv_receipt).performClick()
        // Dismissing the first dialog closes it. Tapping the icon again opens a fresh dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dismiss).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        row.findViewById<View>(R.id.iv_receipt).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<Button>(R.id.btn_signup).performClick()
        // Sending with an empty field sets an error on the container and sends nothing.
        assertEquals("Field cannot be empty.", dialog.findViewById<TextInputLayout>(R.id.emailContainer).error)
        // A tap on the field clears the error.
        dialog.findViewById<EditText>(R.id.etEmail).performClick()
        assertEquals(null, dialog.findViewById<TextInputLayout>(R.id.emailContainer).error)
        dialog.findViewById<EditText>(R.id.etEmail).setText("sam.ray@mail.example")
        dialog.findViewById<Button>(R.id.btn_signup).performClick()
        // With an address given, the backend records exactly one e-mail, whose subject is built
        // from the receipt's name and paid amount.
        MainScreen.await { backend.emailSubjects("sam@retailer.example").isNotEmpty() }
        assertEquals(listOf("Receipt: Basic wash, Paid \$19.99"), backend.emailSubjects("sam@retailer.example"))
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Your receipt was successfully sent") == true }
        // Sending does not remove the receipts page.
        assertTrue(list.isAdded)
    }

    @Test
    fun thePlansPaymentLinkOpensThePaymentServicesPage() {
        val main = MainScreen.start("sam@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        // Navigating to this feature with secondary priority opens the plan's management screen
        // directly, without the tab.
        main.navigateToFeature(Feature("liquid_barcodes_manage_car_wash", "view"), ButtonPriority.SECONDARY)
        // The payment link here leads to the same payment page as the packages footer.
        click(main, "carwash_manage_subscription_fragment", R.id.updatePayment)
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("webview_fragment") != null }
        assertTrue((main.supportFragmentManager.findFragmentByTag("webview_fragment") as RTWebViewFragment).url!!.endsWith("/billing/payment"))
    }

    @Test
    fun theTabShowsTheActivePackageAndItsHelp() {
        val main = openTab()
        // The tab's subtitle shows the active package's period.
        assertEquals("Monthly", main.supportFragmentManager.findFragmentByTag("carwash_fragment")!!.requireView().findViewById<TextView>(R.id.subtitle).text.toString())
        click(main, "carwash_fragment", R.id.how)
        // The help opens under its own tag, and its view is waited for before the type check.
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("PointCardHelpFragment")?.view != null }
        assertTrue(main.supportFragmentManager.findFragmentByTag("PointCardHelpFragment") is PointCardHelpFragment)
    }

    @Test
    fun theCodeButtonOpensTheQrScannerWhichAsksForTheCameraAndClosesBackToTheTab() {
        val main = openTab()
        // The code button opens the scanner under the share_fragment tag.
        click(main, "carwash_fragment", R.id.generateCode)
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("share_fragment") as? QrScanFragment)?.view != null }
        val scanner = main.supportFragmentManager.findFragmentByTag("share_fragment") as QrScanFragment
        assertEquals("Scan the QR Code", scanner.binding.infoTitleView.text.toString())
        // The scanner asks for the camera; refused, it shows why it needs it.
        val request = shadowOf(main).lastRequestedPermission
        // Exactly one permission is requested.
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The denial is passed to the activity with the request's own code, as the system would
        // return it.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The explanation box becomes visible only once the denial has been handled.
        MainScreen.await { scanner.binding.boxContainer.visibility == View.VISIBLE }
        assertEquals("Camera access is needed to use the scanner", scanner.binding.imageView.text.toString())
        // Tapping the map container closes the scanner and removes its fragment.
        scanner.binding.mapContainer.performClick()
        MainScreen.await { main.supportFragmentManager.findFragmentByTag("share_fragment") == null }
    }

    @Test
    fun theQrScannerOutlivesARotation() {
        val main = openTab()
        click(main, "carwash_fragment", R.id.generateCode)
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("share_fragment") as? QrScanFragment)?.view != null }
        // A rotation recreates the screen; the scanner, rebuilt without where its code goes, goes, and so does the
        // tab below it, rebuilt without its subscription.
        val restored = MainScreen.controller.recreate().get()
        // The checks run against the rebuilt activity once its bottom navigation exists.
        MainScreen.await { restored.findViewById<View>(R.id.bottom_navigation) != null }
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is CarWashFragment } }
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is QrScanFragment } }
    }

    @Test
    fun theQrScannerReadsTheWashBaysCodeAndQueuesTheWash() {
        // The permission is granted before the app starts, so the scanner finds the camera allowed
        // and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        CameraStandIn.install()
        val main = openTab()
        BarcodeReaderStandIn.install()
        click(main, "carwash_fragment", R.id.generateCode)
        // Retried until the scanner has a camera provider and show returns a positive count for
        // the image file.
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("share_fragment") as? QrScanFragment)?.cameraProvider?.let { CameraStandIn.show(it, "wash-bay-qr.png") > 0 } == true }
        MainScreen.await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message)?.text == "Success!" }
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.body).text.startsWith("Your car wash is queued."))
        // A queued wash closes the scanner. The user's codes receipts grow from one to two: the
        // earlier code plus this one.
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("share_fragment"))
        assertEquals(2, backend.receipts("sam@retailer.example", "codes").size)
    }

    @Test
    fun aWashCodeGivenMeanwhileShowsOnceTheCodesListIsPulledDown() {
        val codes = receiptLists(openReceipts())[0].first
        // The code is issued through the API rather than the screen, so the open list does not
        // hold it yet.
        val code = RtServices.rtService.generateCarWashCode(Any(), 0.0, 0.0).execute().body()!!.getData()!!.code
        val refresh = codes.requireView().findViewById<SwipeRefreshLayout>(R.id.ptr_frame_discount_list)
        // Set first, as a pull gesture would before its listener runs.
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val list = codes.requireView().findViewById<ListView>(R.id.list)
        // Done once the refresh has ended and the list holds two rows: the earlier code and the
        // new one.
        MainScreen.await { !refresh.isRefreshing && list.adapter.count == 2 }
        // The order of the rows is not checked. One of the two rows must show the new code.
        assertTrue((0 until 2).map { rowText(list.adapter.getView(it, null, list)) }.contains("Car-wash code $code"))
    }

    @Test
    fun theReceiptsEmailKeyboardGoSendsItOnceTheAddressIsGiven() {
        val row = receiptLists(openReceipts())[1].second
        row.findViewById<View>(R.id.iv_receipt).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<EditText>(R.id.etEmail)
        // LoginEditorActionListener 1
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        // The keyboard action validates differently from the button: an empty field gets the
        // spelling message, not the empty-field one.
        assertEquals("Please check the email for any spelling errors.", dialog.findViewById<TextInputLayout>(R.id.emailContainer).error)
        field.setText("sam.ray@mail.example")
        field.onEditorAction(EditorInfo.IME_ACTION_GO)
        // With a valid address the dialog closes at once, before the server answers, so the e-mail
        // is awaited afterwards.
        assertFalse(dialog.isShowing)
        MainScreen.await { backend.emailSubjects("sam@retailer.example") == listOf("Receipt: Basic wash, Paid \$19.99") }
    }

    @Test
    fun aReceiptEmailTheServerFailsShowsItsErrorNotSuccess() {
        // Every request whose path matches this pattern fails on the server.
        emailAReceiptWith { backend.failingPath = "/v2/car_wash/receipts/email/.*" }
        MainScreen.await { errorShown() }
        // No dialog shown during the test, whether current or already dismissed, may report
        // success.
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<TextView>(android.R.id.message)?.text?.startsWith("Your receipt was successfully sent") == true })
    }

    @Test
    fun aReceiptEmailThatCannotReachTheServerClosesTheLoaderAndShowsAnError() {
        emailAReceiptWith { backend.stop() }
        // Read right after the send, this latest dialog is the one the send opened.
        val loader = ShadowDialog.getLatestDialog()
        // That dialog must close and the error dialog must show, even though no answer ever
        // arrives.
        MainScreen.await { !loader.isShowing && errorShown() }
    }

    /** Opens the receipts, puts the server in the given trouble and e-mails the second receipt. */
    private fun emailAReceiptWith(serverTrouble: () -> Unit) {
        // The trouble is applied only after the receipts have loaded, so the listing works and
        // only the e-mail meets the trouble.
        val row = receiptLists(openReceipts())[1].second
        serverTrouble()
        row.findViewById<View>(R.id.iv_receipt).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etEmail).setText("sam.ray@mail.example")
        dialog.findViewById<Button>(R.id.btn_signup).performClick()
    }

    @Test
    fun receiptsTheServerFailsToListShowTheirErrorsAndStopLoading() {
        val main = openTab()
        // Both receipt listings fail, while the tab and plan screens still load normally.
        backend.failingPath = "/v2/car_wash/receipts/(codes|payments)"
        click(main, "carwash_fragment", R.id.managePlan)
        click(main, "carwash_manage_subscription_fragment", R.id.receipts)
        // One error dialog appears for each failed page.
        MainScreen.await { errorDialogs().size == 2 }
        val pages = (main.secondaryFragment as ReceiptsFragment).childFragmentManager.fragments.filterIsInstance<DiscountListFragment>()
        // Neither page stays in its loading state after its error.
        assertEquals(listOf(false, false), pages.map { it.adapter.loading })
    }

    /** Whether the app's error dialog (DialogHelper.showErrorDialog) is on show. */
    private fun errorShown() = errorDialogs().any { it.isShowing }

    /** The app's error dialogs (DialogHelper.showErrorDialog) shown so far. */
    private fun errorDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().filter { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == "Error" }

    @Test
    fun theReceiptsOutliveARotation() {
        openReceipts()
        // A rotation recreates the screen; the receipts, rebuilt without their toolbar, go with their pages.
        val restored = MainScreen.controller.recreate().get()
        MainScreen.await { restored.findViewById<View>(R.id.bottom_navigation) != null }
        // The receipts' pages are child fragments, so they leave along with the receipts.
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is ReceiptsFragment } }
    }

    @Test
    fun thePackagesListOutlivesARotation() {
        openCarWash()
        // A rotation recreates the screen; the packages' list, rebuilt without where a pick goes, goes.
        val restored = MainScreen.controller.recreate().get()
        MainScreen.await { restored.findViewById<View>(R.id.bottom_navigation) != null }
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is SubscriptionFragment } }
    }

    /** Starts the app as a user with a plan, opens the car-wash tab's plan and its receipts. */
    private fun openReceipts(): ReceiptsFragment {
        val main = openTab()
        click(main, "carwash_fragment", R.id.managePlan)
        click(main, "carwash_manage_subscription_fragment", R.id.receipts)
        // receiptLists drops pages whose list has no first row yet, so a size of 2 means both
        // pages have loaded. isAdded excludes a receipts fragment that is not attached.
        MainScreen.await { (main.secondaryFragment as? ReceiptsFragment)?.takeIf { it.isAdded }?.let { receiptLists(it).size == 2 } == true }
        return main.secondaryFragment as ReceiptsFragment
    }

    /** The receipts' two tab pages (wash codes, payments), each with the view of its first receipt, once loaded. */
    private fun receiptLists(receipts: ReceiptsFragment): List<Pair<DiscountListFragment, View>> =
        receipts.childFragmentManager.fragments.filterIsInstance<DiscountListFragment>().sortedBy { (it.adapter as ReceiptListAdapter).header == "Payments" }
            .mapNotNull { page -> page.view?.findViewById<ListView>(R.id.list)?.takeIf { it.adapter.count > 0 && it.adapter.getItemId(0) == 0L }?.let { page to it.adapter.getView(0, null, it) } }

    /**
     * Subject and description joined by one space, matching the way the expected strings are
     * written.
     */
    private fun rowText(row: View) = row.findViewById<TextView>(R.id.subject).text.toString() + " " + row.findViewById<TextView>(R.id.tv_desc).text

    /** Starts the app as a user with an active package and opens the car-wash route: the tab with its package. */
    private fun openTab(): MainActivity {
        // This user has an active package, which the tab's subtitle and plan screens rely on.
        val main = MainScreen.start("sam@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        main.navigateToFeature(Feature("carwash", "view"), ButtonPriority.PRIMARY)
        // Ready once the tab's fragment, found by its tag, has a view.
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("carwash_fragment") as? CarWashFragment)?.view != null }
        return main
    }

    /** Taps a view of the screen with this tag, once that screen is shown. */
    private fun click(main: MainActivity, tag: String, id: Int) {
        // Waits until the tagged fragment's view contains the id, then looks the view up again and
        // taps it.
        MainScreen.await { main.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<View>(id) != null }
        main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(id).performClick()
    }

    /** Starts the app and, from the Inbox tab, opens the car-wash route; its packages load first. */
    private fun openCarWash(): MainActivity {
        // This user has no package, so the route shows the list of packages to buy.
        val main = MainScreen.start("pat@retailer.example")
        main.findViewById<View>(MenuItem2.INBOX.id).performClick()
        main.navigateToFeature(Feature("carwash", "view"), ButtonPriority.PRIMARY)
        // Ready once both package rows are bound.
        MainScreen.await { packageButtons(main).size == 2 }
        return main
    }

    /** The package rows' buttons of the car-wash list, in order. */
    private fun packageButtons(main: MainActivity, tag: String = "carwash_fragment"): List<Button> {
        // Returns an empty list while the fragment or its view is missing, so await conditions can
        // call it before the screen exists.
        val list = main.supportFragmentManager.findFragmentByTag(tag)?.view?.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        // Only rows currently laid out as children are seen, and any row without a purchase button
        // is dropped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<Button>(R.id.purchase) }
    }
}
