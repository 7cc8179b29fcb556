/*
 * Looks up a scanned UPC code at the device's location while the loading dialog shows. When the
 * success body carries a scanner, it slides up ScanPermissionFragment under the tag
 * barcode_fragment, with navigation and result handlers bound to this activity. Any other response
 * leaves the screen as it is.
 */
package app.activity.callbacks

import com.torlarel.app.util.GaUtil
import app.api.ApiSuccessResponse
import app.dispatch3.ScanPermissionFragment
import app.bridge.ActivityCallbacks
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ModalFragment
import app.config4.TransitionStyle
import android.util.Log

// --- Network & API Handlers ---
suspend fun scanBarcode(activity: MainActivity, upcCode: String): Unit = with(activity) {
    loadingDialog?.show()

    // The dialog is cancelled before the response is inspected, so it closes whatever the result.
    apiClient.rtService.getScanner(upcCode, locationManager.latitude.toFloat(), locationManager.longitude.toFloat()).let { response ->
        loadingDialog?.cancel()
        when (response) {
            is ApiSuccessResponse -> {

                // A success response is expected to carry a scanner. Without one the scan is skipped.
                val scanner = response.body.getData()?.scanner ?: return@let
                val navigationHandler = MainNavigationHandler(activity)
                val resultHandler = MainActivityResultHandler(activity, 3)

                addFragment(
                    fragment = ScanPermissionFragment(upcCode, scanner, navigationHandler, resultHandler),
                    tag = "barcode_fragment",
                    style = TransitionStyle.SlideUp_Hold
                )

            }

            else -> { /* no-op */
            }
        }
    }
}

