package app.dispatch

import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import app.barcode.BarcodeBitmapGenerator
import app.camera.TaskDispatcher
import app.dispatch3.ScanPermissionFragment
import com.google.common.util.concurrent.ListenableFuture
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.fragment.RedeemFragment
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Work a screen posts to run after its views are laid out; [kind] picks it: 28 draws the coupon's
 * code on RedeemFragment, 29 the redeem's code on AppInfoFragment. [arg] is the app configuration.
 * 19 binds the scan special's camera to ScanPermissionFragment once [arg], its camera provider's future, is ready.
 */
class DispatchTask(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            19 -> with(target as ScanPermissionFragment) {
                @Suppress("UNCHECKED_CAST") val provider = (arg as ListenableFuture<ProcessCameraProvider>).get()
                cameraProvider = provider
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider((binding.viewFinder as PreviewView).surfaceProvider)
                // One flag for every frame: only the first codes found are handed on.
                val hasVibrated = Ref.BooleanRef()
                val analysis = ImageAnalysis.Builder().build()
                analysis.setAnalyzer(cameraExecutor, TaskDispatcher(7, this, hasVibrated))
                imageAnalysis = analysis
                // A camera that can't be bound leaves the screen as it is.
                try {
                    provider.unbindAll()
                    provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            28 -> (target as RedeemFragment).run {
                if (isAdded) showCode(binding.ivBarcode, binding.tvBarcode, binding.tvTextCode, discountData?.barcode, discountData?.barcodeType)
            }
            29 -> (target as AppInfoFragment).run {
                if (isAdded) showCode(binding.ivBarcode, binding.tvBarcode, binding.tvTextCode, redeemData.barcode, redeemData.barcodeType)
            }
        }
    }

    /** The code as a barcode the width of its view, and as text under it; no code hides both. */
    private fun showCode(image: android.widget.ImageView, barcodeText: android.widget.TextView, codeText: android.widget.TextView, code: String?, type: String?) {
        if (code.isNullOrEmpty()) {
            image.visibility = View.GONE
            barcodeText.visibility = View.GONE
            return
        }
        val width = if (image.width > 0) image.width else 600
        val height = if (image.height > 0) image.height else 200
        image.setImageBitmap(BarcodeBitmapGenerator(code, width, height, type).generate())
        barcodeText.text = code
        codeText.text = code
    }
}
