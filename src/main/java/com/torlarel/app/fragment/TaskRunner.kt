/*
 * Runs a deferred UI action chosen by kind and casts the two untyped captured values to the types
 * that kind expects. Kind 0 sets a bottom sheet's peek height from a dialog's laid-out views. Kind
 * 5 finishes camera setup for QR scanning by binding a preview and an analyzer, and any other kind
 * does nothing.
 */
package com.torlarel.app.fragment

import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import app.camera.TaskDispatcher
import app.carwash.QrScanFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.common.util.concurrent.ListenableFuture
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import timber.log.Timber

/**
 * Runs one of several deferred actions, selected by [kind], on the two captured values.
 */
class TaskRunner(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val behavior = first as BottomSheetBehavior<*>
                val dialogFragment = second as DialogHostFragmentA

                val buttonHeight = (dialogFragment.binding.actionButtonView as FrameLayout).height
                val subtitleHeight = (dialogFragment.binding.subtitleView as RelativeLayout).height
                // Peek height is 64 dp plus the button height minus the subtitle height: with a
                // 180 px button, a 60 px subtitle and 64 dp converting to 128, it becomes 248.
                // Before layout both heights read 0, which leaves only the 64 dp part.
                val spaceHeight = buttonHeight - subtitleHeight

                val diff = spaceHeight.toFloat()
                val collapsedHeight = app.util.DimensionUtils.dpToPx(dialogFragment.requireContext(), 64)

                val peekHeight = (collapsedHeight + diff).roundToInt()
                behavior.peekHeight = peekHeight
            }

            5 -> {
                val holder = first as QrScanFragment

                // get() blocks the calling thread until the provider future completes.
                holder.cameraProvider = (second as ListenableFuture<*>).get() as ProcessCameraProvider

                val preview = Preview.Builder().build()
                val binding = holder.binding
                preview.setSurfaceProvider((binding.viewFinder as PreviewView).surfaceProvider)

                val selector = CameraSelector.DEFAULT_BACK_CAMERA

                val analysis = ImageAnalysis.Builder().build()
                // The flag starts false, and the same reference is handed to the analyzer task.
                val scanned = Ref.BooleanRef()

                val exec = holder.cameraExecutor

                val task = TaskDispatcher(10, holder, scanned)
                analysis.setAnalyzer(exec, task)

                try {
                    // Unbinding first releases use cases already bound to the provider, and a
                    // binding failure is logged instead of thrown.
                    holder.cameraProvider?.unbindAll()
                    holder.cameraProvider?.bindToLifecycle(
                        holder,
                        selector,
                        preview,
                        analysis
                    )
                } catch (ex: Exception) {
                    Timber.e(ex, "Camera use case binding failed")
                }
            }
        }
    }
}

