/*
 * Binds a barcode feed row: a card whose parts are shown or hidden from the item's feature flags,
 * above a tab row and a pager that loadTabs fills later. bind first resets the card to visible and
 * the pager to gone, then sets each part's visibility, clips and starts every animation view, and
 * sets up paging. Last, it cancels any load still running for this holder and launches loadTabs in
 * the given scope. The extension properties at the end let this holder and loadTabs reach the same
 * generic binding slots by shared names.
 */
package app.feed.ui

import android.view.View

import androidx.core.view.isVisible

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.api.RtServices
import app.binding.VariantViewBinding
import app.binding.BarcodeViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.location.LocationManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

/**
 * The semaphore is the one loadTabs holds around each request, and coroutineScope runs those
 * loads.
 */
class BarcodeViewHolder(
    val binding: VariantViewBinding,
    val listener: FeedActionListener?,
    val rtService: RtServices,
    val locationManager: LocationManager2,
    val coroutineScope: CoroutineScope,
    val semaphore: Semaphore,
) : BindableViewHolder(binding.root) {

    /**
     * The load started by the latest bind, kept so the next bind can cancel it.
     */
    private var loadJob: Job? = null

    override fun bind(item: Any) {
        item as FeedItem
        val barcode = item.element.features
        // From here on, binding means the card's own binding, and this.binding means the whole
        // row's.
        val binding = binding.label as BarcodeViewBinding
        // Resetting both views matters on a recycled row: the previous item's pager stays hidden
        // until the new load succeeds.
        binding.frame.visibility = View.VISIBLE
        this.binding.extra.visibility = View.GONE
        val barcodeAnimation = binding.headerImage
        val barcodeLottie = binding.barcode
        val balanceAnimation = binding.balanceAnimation
        val navigationAnimation = binding.navigationAnimation
        val statusAnimation = binding.statusAnimation
        val rewardsAnimation = binding.rewardsAnimation
        val number = binding.numberAnimation
        val msqAnimation = binding.msqAnimation
        val offersAnimation = binding.offersAnimation
        val supportAnimation = binding.callSupport
        val mobileAnimation = binding.mobileAnimation
        val headerAnimation = binding.qrCode
        (barcodeAnimation.parent.parent as View?)?.clipToOutline = true
        // The header image shows only when the element has a non-empty header image value.
        barcodeAnimation.isVisible = item.element?.headerImage.isNullOrEmpty().not()
        // The QR view needs the exact type "qr_code", while the next line shows the mobile
        // animation for any non-blank type.
        headerAnimation.isVisible = barcode.barcodeType == "qr_code"
        mobileAnimation.isVisible = barcode.barcodeType.isNullOrBlank().not()
        // Comparing with true treats a null flag the same as false, here and in the three lines
        // below.
        binding.altId.isVisible = barcode.altId == true
        binding.offers.isVisible = barcode.offers == true
        binding.payments.isVisible = barcode.payments == true
        binding.callSupport.isVisible = barcode.callSupport == true

        headerAnimation.clipToOutline = true
        headerAnimation.playAnimation()

        offersAnimation.clipToOutline = true
        offersAnimation.playAnimation()

        mobileAnimation.clipToOutline = true
        mobileAnimation.playAnimation()

        msqAnimation.clipToOutline = true
        msqAnimation.playAnimation()

        number.clipToOutline = true
        number.playAnimation()

        rewardsAnimation.clipToOutline = true
        rewardsAnimation.playAnimation()

        statusAnimation.clipToOutline = true
        statusAnimation.playAnimation()

        navigationAnimation.clipToOutline = true
        navigationAnimation.playAnimation()

        supportAnimation.clipToOutline = true
        supportAnimation.playAnimation()

        balanceAnimation.clipToOutline = true
        balanceAnimation.playAnimation()

        barcodeLottie.clipToOutline = true
        barcodeLottie.playAnimation()

        // The tab row keeps its space only when the barcode has a carousel
        this.binding.tabLayout.visibility =
            if (barcode.carousel == true) View.INVISIBLE else View.GONE

        val leftPadding = itemView.resources.getDimensionPixelOffset(R.dimen.padding_8dp)
        val rightPadding = itemView.resources.getDimensionPixelOffset(R.dimen.padding_8dp)
        // Up to three pages on each side of the current one stay created, so shifted neighbors are
        // already built.
        this.binding.extra.offscreenPageLimit = 3
        // With both paddings at 8dp, a page at position 1 is moved left by 16dp worth of pixels
        // and one at -1 moved right, while the current page at 0 stays put.
        this.binding.extra.setPageTransformer { page, position -> page.translationX = -position * (rightPadding + leftPadding) }

        // Populate tab switchers and their contents
        loadJob?.cancel()
        // Cancelling first stops a load for the previous item from filling the pager after this
        // bind.
        loadJob = coroutineScope.launch { loadTabs(item) }
    }
}

// The barcode row's views (VariantViewBinding variant 4, item_barcode_loyalty_container) by the
// names its holder and its tab loader (BarcodeTabsLoader) use: the card, the tab row and the pager.
internal val VariantViewBinding.barcodeCard get() = label as BarcodeViewBinding
/**
 * Each property is an unchecked cast, so a binding whose slot holds another view type throws
 * ClassCastException on access.
 */
internal val VariantViewBinding.tabLayout get() = icon as TabLayout
internal val VariantViewBinding.extra get() = frame as ViewPager2
