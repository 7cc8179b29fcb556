/*
 * Runs UI jobs for loyalty card, offer and store directory screens. These are: showing a card's
 * number and drawing or loading its barcode, choosing between a QR view and a barcode view before
 * posting the drawing for later, making long fine print scrollable, and sizing a bottom sheet's
 * peek height. Each branch reads its fragment's binding and views at the moment run is called, so
 * sizes and line counts reflect the layout at that time.
 */
package app.camera

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Toast
import app.barcode.BarcodeBitmapGenerator
import app.player.PairTaskRunnable
import com.bumptech.glide.Glide
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.LoyaltyCardModalFragment
import com.torlarel.app.fragment.RedeemFragment
import com.torlarel.app.fragment.StoreDirectoryFragment

/**
 * Runs one of several small jobs chosen by taskId; each branch casts target to its own type, so an
 * id paired with the wrong target throws ClassCastException.
 */
class TaskRunnable(
    val target: Any?,
    val taskId: Int
) : Runnable {
    override fun run() {
        when (taskId) {
            // Kinds 0-23 (CameraX and media3 tasks, the feedback SDK's chats, sync, settings and
            // replay jobs) are built only by library code and the SDK's copies, which stay out: the
            // served libraries run their own.
            24 -> {
                val loyaltyCardFragment = target as LoyaltyCardFragment
                val barcodeData = loyaltyCardFragment
                    .loyaltyCard?.code
                // The elvis branch runs only when the card has no code or its exists flag is
                // false. Every return@let yields Unit, so a handled code never falls through to
                // hiding the view.
                barcodeData
                    ?.takeIf { it.exists }
                    ?.let {
                        // The number text is set before the type check, so it shows even for text,
                        // image and unknown types; a null number shows as empty.
                        loyaltyCardFragment.getBinding().value.text = it.number.orEmpty()
                        // null, text and unknown types stop after setting the text, and image
                        // loads imageUrl through Glide. Only the listed symbologies go on to
                        // bitmap generation.
                        when (it.barcodeType) {
                            null -> return@let
                            "text" -> return@let
                            "image" -> {
                                Glide.with(loyaltyCardFragment)
                                    .load(it.imageUrl)
                                    .into(loyaltyCardFragment.getBinding().ivBarcode)
                                return@let
                            }
                            "ean_13",
                            "code_128",
                            "PDF 417 (beta)",
                            "ean_8",
                            "upc_a",
                            "upc_e",
                            "qr_code" -> { }
                            else -> return@let
                        }
                        // QR codes get a square bitmap of the barcode view's height. Other types
                        // span the screen width at 45% of that height: a 1080 px screen and a 400
                        // px view give 1080 x 180, while a QR code gives 400 x 400.
                        val isQrCode = it.barcodeType.equals(
                            other = "qr_code",
                            ignoreCase = true
                        )
                        val width = if (!isQrCode) {
                            loyaltyCardFragment.resources.displayMetrics.widthPixels
                        } else {
                            loyaltyCardFragment.getBinding().ivBarcode.height
                        }
                        val height = if (!isQrCode) {
                            (loyaltyCardFragment.getBinding().ivBarcode.height * 0.45).toInt()
                        } else {
                            loyaltyCardFragment.getBinding().ivBarcode.height
                        }
                        val generator = BarcodeBitmapGenerator(it.number.orEmpty(), width, height, it.barcodeType)
                        // On success errorText is hidden. A generation failure shows the exception
                        // message as a short toast and reveals errorText.
                        try {
                            val bitmap = generator.generate()
                            loyaltyCardFragment.getBinding().ivBarcode.setImageBitmap(bitmap)
                            loyaltyCardFragment.getBinding().errorText.visibility = View.GONE
                        } catch (e: Exception) {
                            val message = e.message
                            Toast.makeText(loyaltyCardFragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                            loyaltyCardFragment.getBinding().errorText.visibility = View.VISIBLE
                        }
                    } ?: run {
                    loyaltyCardFragment.getBinding().ivBarcode.setVisibility(
                        View.INVISIBLE
                    )
                }

            }
            25 -> {
                val loyaltyCardModalFragment = target as LoyaltyCardModalFragment
                val code = loyaltyCardModalFragment.loyaltyUserCard?.code
                // Unlike kind 24, the number is assigned directly without orEmpty, and a missing
                // or non-existent code hides ivBarcode.
                if (code != null && code.exists) {
                    loyaltyCardModalFragment.binding.value.text = code.number

                    when (code.barcodeType) {
                        null -> return
                        "text" -> return
                        "image" -> {
                            Glide.with(loyaltyCardModalFragment)
                                .load(code.imageUrl)
                                .into(loyaltyCardModalFragment.binding.ivBarcode)
                            return
                        }
                        "ean_13", "code_128", "PDF 417 (beta)", "qr", "ean_8", "upc_a", "upc_e", "qr_code" -> {
                            loyaltyCardModalFragment.binding.ivQrcode.visibility =
                                if (code.barcodeType.contains("qr", ignoreCase = true)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            loyaltyCardModalFragment.binding.ivBarcode.visibility =
                                if (!code.barcodeType.contains("qr", ignoreCase = true)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }

                            // Drawing is handed to PairTaskRunnable kind 26 through post, so it
                            // runs later from the view's message queue rather than inside this
                            // call.
                            loyaltyCardModalFragment.binding.ivBarcode.post(
                                PairTaskRunnable(26, code, loyaltyCardModalFragment)
                            )
                            return
                        }
                        else -> return
                    }
                } else {
                    loyaltyCardModalFragment.binding.ivBarcode.setVisibility(
                        View.INVISIBLE
                    )
                }

            }
            26 -> {
                val timedOfferFragment = target as RedeemFragment
                // Fine print longer than nine lines becomes scrollable and scrollText is shown.
                // Shorter text is left as it is, and this branch never undoes an earlier switch.
                if (timedOfferFragment.binding.tvFinePrint.lineCount > 9) {
                    timedOfferFragment.binding.tvFinePrint.movementMethod = ScrollingMovementMethod()
                    timedOfferFragment.binding.scrollText.visibility = View.VISIBLE
                }
            }
            27 -> {
                val storeDirectoryFragment = target as StoreDirectoryFragment
                // Both !! assertions throw NullPointerException if the sheet behavior or binding
                // is null. The peek height is the root height minus the header height plus 56
                // passed through dpToPx, so a 2000 px root with a 300 px header gives 1700 plus
                // that converted value.
                val behavior = storeDirectoryFragment.bottomSheetBehavior!!
                val height = storeDirectoryFragment.binding!!.rootView.height -
                    storeDirectoryFragment.binding!!.headerView.height
                behavior.peekHeight = HorizontalSliderItem.dpToPx(storeDirectoryFragment.requireContext(), 56) + height
            }
            // Kind 28 (focus the comment box) and the rest (the SDK's serial executor) are built by no
            // caller here.
            else -> return
        }
    }
}
