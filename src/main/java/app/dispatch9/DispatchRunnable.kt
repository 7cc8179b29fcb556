/*
 * Turns a kind code and two untyped arguments into one piece of view work. Three kinds draw a
 * generated barcode or QR bitmap into a list row's image view, two load a remote image into a row
 * with Glide, and one starts an activity. Barcode kinds pick the target view from the type string,
 * size the bitmap from that view's current width and height, and show or hide a row error text.
 * The private extension properties at the end give kind 20 named access to the row's binding
 * fields.
 */
package app.dispatch9

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.barcode.BarcodeBitmapGenerator
import app.binding.BarcodeItemBinding
import app.binding.MultiLayoutBinding
import app.feed.FeedItemViewHolder
import app.feed.SpecialItemViewHolder
import app.feed.ui.BarcodeViewHolder2
import app.feed.ui.DiscountCardViewHolder
import app.probe.ProbeHolder
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.Barcode
import com.torlarel.app.feed.model.ScanToPay
import com.torlarel.app.feed.model.SimpleBarcode
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.SpecialContentData

// Runs one of several small tasks, selected by [kind], on its two arguments.
class DispatchRunnable(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Runnable {

    /**
     * Each kind casts firstArg and secondArg to fixed types, so a pair that does not match its
     * kind throws ClassCastException. A kind without a branch here does nothing.
     */
    override fun run() {
        when (kind) {
            // Kind 10 takes a feed Barcode and the FeedItemViewHolder whose BarcodeItemBinding
            // displays it.
            10 -> {
                val barcode = firstArg as Barcode
                val holder = secondArg as FeedItemViewHolder
                val bind: BarcodeItemBinding = holder.binding
                // The type match ignores case, so "QR_CODE" and "qr_code" both draw into ivQrcode,
                // while any other type, such as "ean_13", draws into ivBarcode; the bitmap is
                // sized to that view's current width and height.
                val i = barcode.barcodeType.equals("qr_code", true)
                val maxWidth = if (i) bind.ivQrcode.width else bind.ivBarcode.width
                val maxHeight = if (i) bind.ivQrcode.height else bind.ivBarcode.height
                try {
                    // A null barcodeValue throws NullPointerException here, which the catch below
                    // handles like any other generation failure.
                    val bmp = BarcodeBitmapGenerator(
                        barcode.barcodeValue!!, maxWidth, maxHeight, barcode.barcodeType
                    ).generate()
                    // Repeats the same case-insensitive test as i, so the bitmap lands in the view
                    // it was sized for.
                    if (barcode.barcodeType.equals("qr_code", true)) {
                        bind.ivQrcode.setImageBitmap(bmp)
                    } else {
                        bind.ivBarcode.setImageBitmap(bmp)
                    }
                    // The error view is hidden on success
                    // and shown when generation throws.
                    bind.errorText.visibility = View.GONE
                } catch (e: Exception) {
                    // On failure no bitmap is set, so the image view keeps whatever it held
                    // before, and the error text becomes visible.
                    ProbeHolder.logError()
                    bind.errorText.visibility = View.VISIBLE
                }
            }
            // Kind 11 repeats kind 10's steps for a ScanToPay item: the same view choice, sizing,
            // null-value handling and error text toggling.
            11 -> {
                val barcode = firstArg as ScanToPay
                val holder2 = secondArg as FeedItemViewHolder
                val bind2: BarcodeItemBinding = holder2.binding
                val i2 = barcode.barcodeType.equals("qr_code", true)
                val mw = if (i2) bind2.ivQrcode.width else bind2.ivBarcode.width
                val mh = if (i2) bind2.ivQrcode.height else bind2.ivBarcode.height
                try {
                    val bmp2 = BarcodeBitmapGenerator(
                        barcode.barcodeValue!!, mw, mh, barcode.barcodeType
                    ).generate()
                    if (barcode.barcodeType.equals("qr_code", true)) {
                        bind2.ivQrcode.setImageBitmap(bmp2)
                    } else {
                        bind2.ivBarcode.setImageBitmap(bmp2)
                    }
                    bind2.errorText.visibility = View.GONE
                } catch (e: Exception) {
                    ProbeHolder.logError()
                    bind2.errorText.visibility = View.VISIBLE
                }
            }
            12 -> {
                val item = firstArg as SpecialContentData
                val holder = secondArg as SpecialItemViewHolder
                val b = holder.binding
                // A null or empty imageUrl shows the bundled placeholder banner, and no network
                // load starts.
                if (item.imageUrl.isNullOrEmpty()) {
                    (b.imageView as ImageView).setImageResource(R.drawable.placeholder_banner)
                } else {
                    // Glide.with(itemView) ties the request to the row view's context.
                    Glide.with(holder.itemView).load(item.imageUrl).into(b.imageView as ImageView)
                }
            }
            19 -> {
                // Kind 19 casts a discounts feed item and its DiscountCardViewHolder.
                val obj = firstArg as DiscountsFeedResponse.FeedItem
                val holder = secondArg as DiscountCardViewHolder
                val binding = holder.binding
                obj.element.heightRatio
                (binding.imageView as AppCompatImageView).width
                (binding.imageView as AppCompatImageView).height
                ProbeHolder.logDebug()
                // A load starts only for a non-null, non-empty imageUrl; otherwise the image view
                // is left untouched.
                if (obj.element.imageUrl != null && (obj.element.imageUrl).length > 0) {
                    Glide.with(holder.itemView).load(obj.element.imageUrl)
                        .into(binding.imageView as AppCompatImageView)
                }
            }
            20 -> {
                val bc = firstArg as SimpleBarcode
                val holder = secondArg as BarcodeViewHolder2
                val b = holder.binding
                // Both lookups pick the same view: iconView for a "qr_code" type in any case,
                // imageView otherwise. Width and height therefore come from the view that will
                // receive the bitmap.
                val wReq = (
                    if (bc.type.equals("qr_code", true)) b.iconView else b.imageView
                    ) as AppCompatImageView
                val hReq = (
                    if (bc.type.equals("qr_code", true)) b.iconView else b.imageView
                    ) as AppCompatImageView
                val width = wReq.width
                val height = hReq.height
                try {
                    val bmp = BarcodeBitmapGenerator(bc.value, width, height, bc.type).generate()
                    if (bc.type.equals("qr_code", true)) {
                        (b.iconView as AppCompatImageView).setImageBitmap(bmp)
                    } else {
                        (b.imageView as AppCompatImageView).setImageBitmap(bmp)
                    }
                    // bodyText serves as this row's error message: it is hidden on success and
                    // shown from the catch below when generation throws.
                    b.bodyText.visibility = View.GONE
                } catch (e: Exception) {
                    ProbeHolder.logError()
                    b.bodyText.visibility = View.VISIBLE
                }
            }
            25 -> {
                // Kind 25 launches the Intent with the Activity as context, so the intent needs no
                // new-task flag.
                val act = firstArg as Activity
                val target = secondArg as Intent
                act.startActivity(target)
            }
        }
    }
}

// The simple barcode row's views (MultiLayoutBinding layout 4, item_simple_barcode) by the names
// kind 20 uses: the barcode and QR images and the error text.
private val MultiLayoutBinding.iconView get() = trailingElement
/**
 * imageView (kind 20's non-QR target) reads iconElement, and iconView (its QR target) reads
 * trailingElement, so these names do not match the binding's field names.
 */
private val MultiLayoutBinding.imageView get() = iconElement
private val MultiLayoutBinding.bodyText get() = primaryText
