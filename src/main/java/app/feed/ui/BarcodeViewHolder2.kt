/*
 * Binds one simple-barcode feed item to a MultiLayoutBinding row, whose generic elements are given
 * names by the private extension properties at the end. bind casts the item and sets each part
 * from its simpleBarcode: the header image, the link row, the message row with its icon, and the
 * value as the title. Each part is shown or hidden by whether its field is empty or blank. The
 * link row gets a BarcodeClickListener with index 0 and the message row one with index 1. The
 * barcode is either loaded as a picture or, for the listed formats, left to a DispatchRunnable
 * posted to the barcode image view.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.ItemLayoutBinding
import app.binding.ModalTextBinding
import app.binding.MultiLayoutBinding
import app.config4.AppConfig
import app.dispatch9.DispatchRunnable
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.torlarel.app.model.DiscountsFeedResponse

class BarcodeViewHolder2(
    val binding: MultiLayoutBinding, @JvmField val listener: FeedActionListener
) : BindableViewHolder(binding.root) {
    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        val simpleBarcode = item.simpleBarcode
        val headerImage = binding.buttonView
        val barcodeImage = binding.imageView
        val previewImageView = binding.iconView
        val barcodeTitle = binding.labelView
        val statusView = binding.statusView.extra as TextView
        val statusLayout = binding.statusView.root
        val bodyTextView = binding.containerView.body as TextView
        val copyTextView = binding.containerView.header as TextView
        val containerLayout = binding.containerView.root
        val containerIcon = binding.containerView.underline as ImageView
        (headerImage.parent.parent as View?)?.clipToOutline = true
        headerImage.visibility = if (simpleBarcode.headerImage.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        statusLayout.visibility = if (simpleBarcode.linkText.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        statusView.text = simpleBarcode.linkText
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a valid
        // color string, and that fails the whole bind.
        statusView.setTextColor(Color.parseColor(AppConfig.themeColor))
        statusView.setOnClickListener(
            BarcodeClickListener(this, simpleBarcode, 0)
        )
        containerLayout.setPadding(0, 0, 0, 0)
        copyTextView.visibility = if (!simpleBarcode.header.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        copyTextView.text = simpleBarcode.header
        bodyTextView.visibility = if (!simpleBarcode.copy.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bodyTextView.text = simpleBarcode.copy
        containerIcon.visibility = if (!simpleBarcode.icon.isNullOrBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        Glide.with(itemView).load(simpleBarcode.icon).into(containerIcon)
        containerIcon.imageTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        containerLayout.setOnClickListener(
            BarcodeClickListener(this, simpleBarcode, 1)
        )
        barcodeTitle.text = simpleBarcode.value
        Glide.with(itemView).load(simpleBarcode.headerImage).into(headerImage)
        // Matching is exact and case-sensitive, so an unlisted type, including another casing,
        // leaves both image views as they are. For "image", the value itself is the Glide model.
        when (simpleBarcode.type) {
            "image" -> {
                previewImageView.visibility = View.GONE
                barcodeImage.visibility = View.VISIBLE
                Glide.with(itemView).load(simpleBarcode.value).into(barcodeImage)
            }
            "qr_code", "code_128", "PDF 417 (beta)", "ean_13", "ean_8", "upc_a", "upc_e" -> {
                // Of the barcode formats, only qr_code uses the preview view and the others show
                // barcodeImage; for example, ean_13 gives preview GONE and barcode VISIBLE.
                previewImageView.visibility =
                    if (simpleBarcode.type.equals("qr_code", ignoreCase = true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                barcodeImage.visibility =
                    if (!simpleBarcode.type.equals("qr_code", ignoreCase = true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                // The runnable is queued with post, so it runs on the main thread after this bind
                // returns, not during it.
                barcodeImage.post(DispatchRunnable(20, simpleBarcode, this))
            }

            else -> Unit
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}

// The simple barcode row's views (MultiLayoutBinding layout 4, item_simple_barcode) by the names
// this holder uses: the link row (item_modal_text) and the message row (item_message) are nested.
private val MultiLayoutBinding.buttonView get() = secondaryView as ImageView
private val MultiLayoutBinding.imageView get() = iconElement as ImageView
private val MultiLayoutBinding.iconView get() = trailingElement as ImageView
private val MultiLayoutBinding.labelView get() = labelElement as TextView
/**
 * Each cast throws ClassCastException if the bound layout's element is of another type.
 */
private val MultiLayoutBinding.statusView get() = actionElement as ItemLayoutBinding
private val MultiLayoutBinding.containerView get() = containerElement as ModalTextBinding
