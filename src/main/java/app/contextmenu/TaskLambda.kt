/*
 * Submits a scanned QR code and shows the outcome on a ScanPermissionFragment; only kind 3 does
 * any work, and every kind returns Unit. For kind 3, target must be that fragment and argument a
 * list whose first element is a Barcode. A loader dialog stays up while the service call runs. A
 * valid result closes the screen and goes to the fragment's callback; any other result fills the
 * fragment's alert views.
 */
package app.contextmenu

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import app.api.RtServices
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.ScannerPostResponse
import app.config4.DialogHelper
import app.dispatch3.ScanPermissionFragment
import com.google.mlkit.vision.barcode.common.Barcode

/**
 * Suspending bodies of several coroutines in one class; [kind] selects the body that runs.
 */
@Suppress("UNCHECKED_CAST")
class TaskLambda(
    private val target: Any?,
    private val argument: Any?,
    private val payload: Any?,
    private val kind: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves target null, so kind 3 cannot be run through this constructor or the next one.
     */
    constructor(argument: Any?, payload: Any?, kind: Int) : this(null, argument, payload, kind)

    constructor(payload: Any?, kind: Int) : this(null, null, payload, kind)

    override suspend fun invoke(receiver: Any?): Any? {
        when (kind) {
            3 -> {
                val fragment = target as ScanPermissionFragment
                // The loader is cancelled in the finally block below, so it closes even if
                // postScanner throws.
                val progress = DialogHelper.createLoaderDialog(fragment.requireContext(), true)
                val service = RtServices.rtService
                val response = try {
                    // Only the first barcode in the list is sent, and an empty list throws.
                    // Without a location, both coordinates go out as 0f.
                    service.postScanner(
                        fragment.label!!,
                        ((argument as List<*>)[0] as Barcode).rawValue,
                        fragment.locationManager?.latitude?.toFloat() ?: 0f,
                        fragment.locationManager?.longitude?.toFloat() ?: 0f
                    )
                } finally {
                    progress?.cancel()
                }
                // A response of any other type changes nothing on screen.
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    // A null valid flag is handled like false and leads to the alert branch.
                    val data = body.getData() as ScannerPostResponse?
                    if (data?.valid == true) {
                        // The screen is popped first, and then the callback gets the same data.
                        fragment.requireActivity().onBackPressed()
                        fragment.errorCallback!!.invoke(body.getData() as ScannerPostResponse?)
                    } else {
                        (fragment.binding.boxContainer as LinearLayout).visibility = View.VISIBLE
                        (fragment.binding.iconView as ImageView).visibility = View.INVISIBLE
                        (fragment.binding.labelView as ImageView).setImageResource(R.drawable.ic_alert)
                        (fragment.binding.imageView as TextView).text =
                            (body.getData() as ScannerPostResponse?)?.invalid?.subject
                        (fragment.binding.titleView as TextView).text =
                            (body.getData() as ScannerPostResponse?)?.invalid?.button
                    }
                } else if (response is ApiErrorResponse<*>) {
                    (fragment.binding.boxContainer as LinearLayout).visibility = View.VISIBLE
                    (fragment.binding.iconView as ImageView).visibility = View.INVISIBLE
                    (fragment.binding.labelView as ImageView).setImageResource(R.drawable.ic_alert)
                    (fragment.binding.imageView as TextView).text =
                        response.errorMessage.takeIf { !it.startsWith("{") } ?: "You scanned an invalid QR code"
                    (fragment.binding.titleView as TextView).text = "Try Again"
                }
                return Unit
            }
        }
        // The other kinds stand in TaskLambdaLibraryKinds and TaskLambdaOtherVersion, out of the build.
        return Unit
    }
}

