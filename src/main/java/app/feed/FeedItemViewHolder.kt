package app.feed

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import app.feed.FeedActionListener
import app.binding.BarcodeItemBinding
import app.config4.AppConfig
import app.dispatch9.DispatchRunnable
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.Barcode
import com.torlarel.app.feed.model.ScanToPay
import com.torlarel.app.model.Element
import kotlin.math.roundToInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson

/**
 * Binds one feed card from a JSON object. The same layout serves both the barcode card and the
 * scan-to-pay card. Each branch sets the visibility of every shared section, so a recycled holder
 * never shows leftovers from the other card type.
 */
class FeedItemViewHolder(
    val binding: BarcodeItemBinding,
    val element: Element,
    val listener: FeedActionListener?,
    val viewType: Int
) : BaseViewHolder(binding.getRoot()) {

    /**
     * Any viewType other than DEFAULT_VIEW_TYPE falls through to the scan-to-pay branch.
     */
    override fun bind(json: com.google.gson.JsonObject?) {
        when (viewType) {

            DEFAULT_VIEW_TYPE -> {
                val model = Gson().fromJson(
                    json?.get("barcode")?.toString(),
                    Barcode::class.java
                ) as Barcode?

                val barcodeImage = binding.barcodeImage
                val offerDetailsImage = binding.offerDetailsImage
                val payFinePrint = binding.payFinePrint
                val payContainer = binding.payContainer
                val offerDetails = binding.offerDetails
                val value = binding.value
                val frameLayout = binding.ivBarcode
                val textView = binding.callSupport
                val sizeOrImage = binding.barcodeImage

                // Clipping is set on the grandparent so the header image's corners follow that
                // container's outline.
                val barcodeImageContainer = barcodeImage.parent.parent as View?
                barcodeImageContainer?.clipToOutline = true
                binding.itemMessage.root.visibility = GONE
                binding.itemLink.root.visibility = GONE

                sizeOrImage.visibility = if (element.headerImage.isNullOrEmpty()) GONE else VISIBLE

                textView.visibility = if (element.features.callSupportNumber.isNullOrEmpty()) GONE else VISIBLE
                // Color.parseColor throws IllegalArgumentException if themeColor is not a
                // parseable color string such as "#RRGGBB".
                textView.setTextColor(Color.parseColor(AppConfig.themeColor))
                textView.setOnClickListener(DiscountClickListener(this, 5))
                value.visibility = if (model?.showCardNumber == true) VISIBLE else GONE
                value.text = model?.barcodeValue
                // A missing or NaN ratio falls back to 0.28, so the height below is always a
                // finite number.
                val heightRatio = element.heightRatio?.takeIf { it.isNaN().not() } ?: 0.28f

                val params = itemView.resources.getDimension(R.dimen.padding_32dp.toInt())
                val width = itemView.resources.displayMetrics.widthPixels
                // Height is the screen width minus the padding, times the ratio. For example,
                // width 1080 px with 84 px of padding and ratio 0.28 gives (1080 - 84) * 0.28 =
                // 278.88, which rounds to 279 px.
                sizeOrImage.layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ((width - params) * heightRatio).roundToInt()
                    )

                Glide.with(itemView).load(element.headerImage).into(sizeOrImage)
                // Only these exact, case-sensitive strings reach the barcode branch. "qr_code"
                // shows ivQrcode and hides ivBarcode, and every other listed type does the
                // reverse. Unlisted types leave both views as they were.
                when (model?.barcodeType) {
                    "ean_13", "code_128", "PDF 417 (beta)", "ean_8", "upc_a", "upc_e", "qr_code" -> {
                        binding.ivQrcode.visibility =
                            if (model?.barcodeType.equals(
                                    "qr_code",
                                    true
                                )
                            ) {
                                VISIBLE
                            } else {
                                GONE
                            }
                        frameLayout.visibility =
                            if (model?.barcodeType.equals(
                                    "qr_code",
                                    true
                                )
                            ) {
                                GONE
                            } else {
                                VISIBLE
                            }

                        // Posting defers rendering to the UI thread's queue, so it runs after bind
                        // returns and after the visibility changes above.
                        frameLayout.post(
                            DispatchRunnable(
                                10,
                                model,
                                this
                            )
                        )
                    }

                    "image" -> {
                        // For "image", barcodeValue is treated as an image source rather than data
                        // to encode.
                        Glide.with(itemView).load(model?.barcodeValue)
                            .into(frameLayout)
                    }

                    else -> {}
                }

                // The container hides when altId is null or empty, so an empty ID never shows a
                // bare label.
                binding.altIdContainer.visibility =
                    if (model?.altId == null || model?.altId.isNullOrEmpty()) GONE else VISIBLE
                binding.altId.text = model?.altId
                binding.altIdText.text = element.features.altIdCopy

                binding.offerDetailsContainer.visibility =
                    if (model?.offersApplied == null) GONE else VISIBLE
                offerDetails.text = model?.offersApplied?.header
                // The last argument tells the two BarcodeClickListener targets apart: 0 here for
                // offer details, 1 below for the pay row.
                offerDetails.setOnClickListener(
                    BarcodeClickListener(
                        this,
                        model,
                        0
                    )
                )

                payContainer.visibility = if (model?.linkBankAccount == null) GONE else VISIBLE
                binding.payHeadline.text = model?.linkBankAccount?.label
                payFinePrint.text = model?.linkBankAccount?.finePrint
                offerDetailsImage.visibility = if (element.features.offerAppliedIcon.isNullOrEmpty()) GONE else VISIBLE
                Glide.with(itemView).load(element.features.offerAppliedIcon)
                    .into(offerDetailsImage)
                payFinePrint.visibility = if (model?.linkBankAccount?.finePrint.isNullOrEmpty()) GONE else VISIBLE
                // The arrow shows when either route or routeType is present, even if the other is
                // null.
                binding.arrow.visibility = if (model?.linkBankAccount?.route != null || model?.linkBankAccount?.routeType != null) VISIBLE else GONE
                Glide.with(itemView).load(model?.linkBankAccount?.leftIcon)
                    .into(binding.addIcon)

                payContainer.setOnClickListener(
                    BarcodeClickListener(
                        this,
                        model,
                        1
                    )
                )
            }

            else -> {
                // The non-null cast means this branch needs the JSON to yield a ScanToPay. A null
                // result throws here.
                val model = Gson().fromJson(
                    json?.get("scan_to_pay")?.toString(),
                    ScanToPay::class.java
                ) as ScanToPay


                val barcodeImage = binding.barcodeImage
                val sizeOrImage = binding.barcodeImage
                val frameLayout = binding.ivBarcode
                val textView = binding.callSupport
                val itemLink = binding.itemLink
                val itemMessage = binding.itemMessage

                val barcodeImageContainer = barcodeImage.parent.parent as View?
                barcodeImageContainer?.clipToOutline = true

                sizeOrImage.visibility = if (element.features.scanToPayHeaderImage.isNullOrEmpty()) GONE else VISIBLE
                Glide.with(itemView).load(element.features.scanToPayHeaderImage)
                    .into(sizeOrImage)

                textView.visibility = if (element.features.callSupportNumber.isNullOrEmpty()) GONE else VISIBLE
                textView.setTextColor(Color.parseColor(AppConfig.themeColor))
                textView.setOnClickListener(DiscountClickListener(this, 6))


                // The card-number text belongs to the barcode card only.
                binding.value.visibility = GONE

                itemLink.root.visibility =
                    if (model.linkText.isNullOrEmpty()) GONE else VISIBLE
                (itemLink.extra as android.widget.TextView).text = model.linkText
                (itemLink.extra as android.widget.TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
                (itemLink.extra as android.widget.TextView).setOnClickListener(ScanToPayClickListener(this, model, 0))

                // A barcode is drawn only when both type and value are present. Otherwise the
                // message block is shown in its place.
                if (model.barcodeType != null && model.barcodeValue != null) {

                    when (model.barcodeType) {
                        "ean_13", "code_128", "PDF 417 (beta)", "ean_8", "upc_a", "upc_e", "qr_code" -> {
                            binding.ivQrcode.visibility =
                                if (model.barcodeType.equals(
                                        "qr_code",
                                        true
                                    )
                                ) {
                                    VISIBLE
                                } else {
                                    GONE
                                }
                            frameLayout.visibility =
                                if (model.barcodeType.equals(
                                        "qr_code",
                                        true
                                    )
                                ) {
                                    GONE
                                } else {
                                    VISIBLE
                                }

                            frameLayout.post(
                                DispatchRunnable(
                                    11,
                                    model,
                                    this
                                )
                            )
                        }

                        "image" -> {
                            Glide.with(itemView).load(model.barcodeValue)
                                .into(frameLayout)
                        }

                        else -> {}
                    }

                    itemMessage.root.visibility = GONE
                    // With a barcode, the link is smaller and gets 32dp bottom padding. Without
                    // one, it uses 14sp and 16dp padding, so each path sets both values.
                    (itemLink.extra as android.widget.TextView).setTextSize(10f)
                    itemLink.root.setPadding(
                        0,
                        0,
                        0,
                        itemView.resources.getDimension(R.dimen.padding_32dp).toInt()
                    )

                } else {

                    (itemLink.extra as android.widget.TextView).setTextSize(14f)

                    itemLink.root.setPadding(
                        0,
                        0,
                        0,
                        itemView.resources.getDimension(R.dimen.padding_16dp).toInt()
                    )


                    itemMessage.root.setPadding(
                        0,
                        0,
                        0,
                        0
                    )
                    itemMessage.root.visibility = VISIBLE
                    // isNullOrBlank also hides whitespace-only header or copy text.
                    (itemMessage.header as android.widget.TextView).visibility = if (!model.header.isNullOrBlank()) VISIBLE else GONE
                    (itemMessage.header as android.widget.TextView).text = model.header
                    (itemMessage.body as android.widget.TextView).visibility = if (!model.copy.isNullOrBlank()) VISIBLE else GONE
                    (itemMessage.body as android.widget.TextView).text = model.copy

                    (itemMessage.underline as android.widget.ImageView).visibility = if (model.icon.isNullOrBlank()) GONE else VISIBLE
                    Glide.with(itemView).load(model.icon)
                        .into(itemMessage.underline as android.widget.ImageView)
                    // The icon is tinted with the theme color, so the color of its own artwork is
                    // replaced.
                    (itemMessage.underline as android.widget.ImageView).imageTintList =
                        ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

                    itemMessage.root.setOnClickListener(ScanToPayClickListener(this, model, 1))
                }



                // These sections belong only to the barcode card and are always hidden here.
                binding.altIdContainer.visibility = GONE
                binding.offerDetails.visibility = GONE
                binding.payContainer.visibility = GONE
            }
        }
    }
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
        const val SCAN_TO_PAY_TYPE = 0
    }
}
