package app.camera

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.RtServices
import app.camera2.TaggedDelegate
import app.carwash.QrScanFragment
import app.carwash.ReceiptPagerAdapter
import app.config4.DialogHelper
import app.dispatch3.CloseOnComplete
import app.dispatch3.LambdaDispatcher
import app.feed.DiscountListFragment as FeedDiscountListFragment
import app.login.TaskCallback
import adapters.IndexedListener
import app.dispatch3.ScanPermissionFragment
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.common.InputImage
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.DiscountListFragment
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.Feature
import com.torlarel.app.model.ReceiptData
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.model.SubHeaderData
import kotlin.jvm.internal.Ref

/**
 * Shared callback implementation; [kind] selects which behaviour each callback runs,
 * using [arg1] and [arg2] as its captured values. The bodies merged in from libraries and from
 * the feedback SDK (transport-log SQL, CameraX and media3 plumbing, credential failures, the SDK's
 * preferences and steps), which only library code or the SDK's copies (which stay out) build, are
 * left to the served libraries.
 */
class TaskDispatcher(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?,
) : SwipeRefreshLayout.OnRefreshListener, RewardStatsItem.OnStatClickListener, ImageAnalysis.Analyzer {

    /** Kind 9: the list's pull to refresh. */
    override fun onRefresh() {
        val fragment = arg1 as DiscountListFragment
        val layout = arg2 as SwipeRefreshLayout
        // The callback receives the layout so the refresh indicator can be handled when
        // loading ends.
        fragment.adapter.reload(false, TaskCallback(layout, 17))
    }

    /** Kind 29: a tap on a header statistic opens its route, else the header's own route. */
    override fun callback(o1: Any) {
        val route = arg1 as RouteInfo?
        val fragment = arg2 as FeedDiscountListFragment
        // A sub-header with its own route wins over the captured route; with no attached
        // MainActivity nothing navigates.
        if (o1 is SubHeaderData) {
            if (o1.route != null) {
                val activity = fragment.activity as MainActivity?
                if (activity != null) {
                    val feature = Feature(o1 as RouteInfo)
                    activity.navigateToFeature(feature, null)
                    return
                }
            }
        } else if (route != null) {
            val activity = fragment.activity as MainActivity?
            if (activity != null) {
                val feature = Feature(route)
                activity.navigateToFeature(feature, null)
            }
        }
    }

    /** Kinds 7 (the scan special's scanner) and 10 (the car-wash QR scanner): camera frames. */
    override fun analyze(frame: ImageProxy) {
        when (kind) {
            7 -> {
                val fragment = arg1 as ScanPermissionFragment
                val handled = arg2 as Ref.BooleanRef
                // Frames with no image are skipped.
                val image = frame.image
                if (image != null) {
                    val visionFrame = InputImage.fromMediaImage(image, frame.imageInfo.rotationDegrees)
                    val task = fragment.barcodeScanner!!.process(visionFrame)
                    val callback = TaskCallback(LambdaDispatcher(0, handled, fragment), 11)
                    // Success and failure listeners run on the main thread.
                    val executor = TaskExecutors.MAIN_THREAD
                    task.addOnSuccessListener(executor, callback)
                    task.addOnFailureListener(executor, IndexedListener(14))
                    // The complete listener runs on success and on failure, so the frame is closed
                    // whichever way scanning ends.
                    @Suppress("UNCHECKED_CAST")
                    (task as Task<Any?>).addOnCompleteListener(CloseOnComplete(frame, 0))
                }
            }
            else -> {
                val fragment = arg1 as QrScanFragment
                val handled = arg2 as Ref.BooleanRef
                val image = frame.image
                if (image != null) {
                    val visionFrame = InputImage.fromMediaImage(image, frame.imageInfo.rotationDegrees)
                    val task = fragment.barcodeScanner.process(visionFrame)
                    val callback = TaskCallback(LambdaDispatcher(3, handled, fragment), 20)
                    val executor = TaskExecutors.MAIN_THREAD
                    task.addOnSuccessListener(executor, callback)
                    task.addOnFailureListener(executor, IndexedListener(20))
                    // Closing the frame on completion applies whatever the scan result.
                    @Suppress("UNCHECKED_CAST")
                    (task as Task<Any?>).addOnCompleteListener(CloseOnComplete(frame, 1))
                }
            }
        }
    }

    fun sendNote(s1: String) {
        val binder = arg1 as ReceiptPagerAdapter
        val fragment = binder.receiptsFragment
        // The progress dialog is shown before the request and handed, with the binder, to the
        // response callback.
        val progressDialog = DialogHelper.createLoaderDialog(fragment.requireContext(), true)
        val rtService = RtServices.rtService
        rtService.emailCarWashReceipt((arg2 as ReceiptData.Item).id, s1, fragment.receiptsRepository.latitude(), fragment.receiptsRepository.longitude())
            .enqueue(handlers.MultiTypeHandler(5, binder, progressDialog))
    }
}
