/*
 * Encodes a string with ZXing and paints the resulting bit matrix into a bitmap, with one pixel
 * per matrix cell: set cells are black and clear cells white.
 */
package app.barcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter

/** Draws [value] as a [type] code ("qr_code", "upc", "ean_13", "code_39", else Code 128) of [width] x [height] pixels. */
class BarcodeBitmapGenerator(val value: String, val width: Int, val height: Int, val type: String?) {
    fun generate(): Bitmap {
        // Matching ignores case, and a null type falls through to Code 128; for example, "QR"
        // gives QR_CODE.
        val format = when (type?.lowercase()) {
            "qr_code", "qr" -> BarcodeFormat.QR_CODE
            "upc", "upc_a" -> BarcodeFormat.UPC_A
            "ean_13", "ean13" -> BarcodeFormat.EAN_13
            "code_39" -> BarcodeFormat.CODE_39
            else -> BarcodeFormat.CODE_128
        }
        val matrix = MultiFormatWriter().encode(value, format, width, height)
        // The bitmap is sized from the matrix rather than from the requested size, since the
        // writer may return a larger matrix.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }
}
