package app.player

import android.view.View
import app.barcode.BarcodeBitmapGenerator
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import com.torlarel.app.model.LoyaltyUserCard

/**
 * Draws the loyalty card's code on the card sheet once its views are laid out ([kind] 26, from
 * camera/TaskRunnable 25): a QR code square in the QR view, any other code across the barcode view;
 * a code that can't be drawn shows the sheet's error text.
 */
class PairTaskRunnable(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Runnable {
    override fun run() {
        val code = first as LoyaltyUserCard.Code
        val fragment = second as LoyaltyCardModalFragment
        val isQrCode = code.barcodeType.orEmpty().contains("qr", ignoreCase = true)
        val view = if (isQrCode) fragment.binding.ivQrcode else fragment.binding.ivBarcode
        val width = if (isQrCode) view.height else view.width
        try {
            view.setImageBitmap(BarcodeBitmapGenerator(code.number.orEmpty(), width, view.height, code.barcodeType).generate())
            fragment.binding.errorText.visibility = View.GONE
        } catch (e: Exception) {
            fragment.binding.errorText.visibility = View.VISIBLE
        }
    }
}
