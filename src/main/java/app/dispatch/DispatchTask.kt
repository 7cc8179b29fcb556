package app.dispatch

import android.view.View
import app.barcode.BarcodeBitmapGenerator
import com.torlarel.app.fragment.AppInfoFragment
import com.torlarel.app.fragment.RedeemFragment

/**
 * Work a screen posts to run after its views are laid out; [kind] picks it: 28 draws the coupon's
 * code on RedeemFragment, 29 the redeem's code on AppInfoFragment. [arg] is the app configuration.
 */
class DispatchTask(val kind: Int, val target: Any, val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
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
