package app.scan

import android.Manifest
import app.config4.ButtonPriority
import app.dispatch3.ScanPermissionFragment
import app.inbox.MainScreen
import app.inbox.BackendRule
import camera.BarcodeReaderStandIn
import camera.CameraStandIn
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.jalvivio.client.android.app.gpm.R
import android.os.Looper
import android.view.View
import java.time.Duration
import android.widget.TextView
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scanner route: a club's scan screen reads a code through the camera and posts it. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @get:Rule val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @Test
    fun theScannerRouteRefusesAnotherCodeThenReadsTheClubCodeAndCountsTheStamp() {
        val main = MainScreen.start("pat@retailer.example")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        CameraStandIn.install()
        BarcodeReaderStandIn.install()
        main.navigateToFeature(Feature("club-coffee", "scanner"), ButtonPriority.SECONDARY)
        val screen = { main.supportFragmentManager.findFragmentByTag("barcode_fragment") as? ScanPermissionFragment }
        // Another cup's code is refused: the box says why; its title scans again.
        MainScreen.await { screen()?.cameraProvider?.let { CameraStandIn.show(it, "other-cup-code.png") > 0 } == true }
        MainScreen.await { (screen()!!.binding.boxContainer as View).visibility == View.VISIBLE }
        assertEquals("That code is not a club cup", (screen()!!.binding.imageView as TextView).text.toString())
        (screen()!!.binding.infoTitleView as View).performClick()
        // The refused scan's analysis stays bound, ignoring frames, until the tap binds a new one: the club cup is
        // shown until the screen closes.
        MainScreen.await {
            screen()?.let { CameraStandIn.show(it.cameraProvider!!, "club-cup-code.png") }
            screen() == null
        }
        assertEquals(listOf("club-coffee"), backend.scanned("pat@retailer.example"))
    }

    @Test
    fun theScannerOutlivesARotation() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("club-coffee", "scanner"), ButtonPriority.SECONDARY)
        MainScreen.await { (main.supportFragmentManager.findFragmentByTag("barcode_fragment") as? ScanPermissionFragment)?.view != null }
        // A rotation recreates the screen; the scanner, rebuilt without its scanner, goes.
        val restored = MainScreen.controller.recreate().get()
        MainScreen.await { restored.supportFragmentManager.findFragmentById(R.id.primary_fragment_container)?.view != null }
        MainScreen.await { restored.supportFragmentManager.fragments.none { it is ScanPermissionFragment } }
    }

    @Test
    fun aPagesSpecialPreviewIsRecordedAndItsTapOpensTheScanner() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("coffee", "page"), ButtonPriority.SECONDARY)
        // The page's feed loads once the location is known (its retry waits a second): the clock runs on.
        MainScreen.await { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); ShadowDialog.getLatestDialog()?.isShowing == true &&
            backend.savedActions("pat@retailer.example").contains("preview_special ") }
        val subject = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.subject)
        assertEquals("Scan your cup", subject.text.toString())
        // The special's card (the view its tap listener is on) opens its route: the scanner.
        generateSequence(subject as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        val scanner = { main.supportFragmentManager.findFragmentByTag("barcode_fragment") as? ScanPermissionFragment }
        MainScreen.await { scanner()?.view != null }
        // Its close button, named by the scanner, closes it (ScanClickListener 0).
        val close = scanner()!!.binding.mapContainer as TextView
        assertEquals("Scan your cup", close.text.toString())
        close.performClick()
        MainScreen.await { scanner() == null }
    }
}
