/*
 * Binds a store row: address and name texts, a distance from the device, a status line, a banner
 * sized by the store's image ratio, a logo, and click handlers. At construction the holder saves
 * the status text's colors and the banner's layout params, so a recycled row can get them back
 * when a store gives no status color or ratio. The distance is computed only when fine-location
 * permission is granted, from the location manager's current coordinates.
 */
package app.feed.ui

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location

import androidx.core.view.isVisible
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.binding.StoreBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.location.LocationManager2
import app.support2.LocationUtil

class StoreViewHolder(
    @JvmField val binding: StoreBinding,
    @JvmField val listener: FeedActionListener?,
    private val locationManager: LocationManager2
) : BindableViewHolder(binding.root) {

    /**
     * Taken before any bind changes them, these are the layout's own values.
     */
    private val defaultStatusColors: ColorStateList = binding.statusText.textColors
    private val defaultImageParams = binding.storeImage.layoutParams

    override fun bind(item: Any) {
        item as FeedItem

        // Hands the store details to the layout's data-binding variable.
        binding.storeDetails = item.storeDetails

        val storeDetails = item.storeDetails
        if (ContextCompat.checkSelfPermission(itemView.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            val currentLocation = Location("src_loc").apply {
                longitude = locationManager.longitude()
                latitude = locationManager.latitude()
            }
            // If the store's coordinates fail to parse, the store takes the device's own position,
            // so the distance works out to zero.
            val storeLocation = Location("dst_loc").apply {
                try {
                    longitude = item.storeDetails.store.longitude.toFloat().toDouble()
                    latitude = item.storeDetails.store.latitude.toFloat().toDouble()
                } catch (e: Exception) {
                    longitude = currentLocation.longitude
                    latitude = currentLocation.latitude
                }
            }

            binding.distanceText.text = LocationUtil.formatDistanceMiles(currentLocation, storeLocation)
        }

        // The address reads as "address city, state zip".
        binding.addressText.text = String.format(
            "%s %s, %s %s", item.storeDetails.store.locationData.address,
            item.storeDetails.store.locationData.city, item.storeDetails.store.locationData.state,
            item.storeDetails.store.locationData.zip
        )

        /*
            This is to modify the view aspect ratio to match that of the image banner
            of the current store being bound
         */
        if (item.storeDetails.store.storeImageRatio != null) {
            val customRatio = item.storeDetails.store.storeImageRatio.toFloatOrNull()
            // A ratio of 0 stays 0. Any other text is parsed again, giving the number or null, and
            // a null ratio then falls back to 0.9.
            val defaultRatio = if (customRatio == 0f) {
                0f
            } else {
                item.storeDetails.store.storeImageRatio.toFloatOrNull()
            }
            val width = itemView.resources.displayMetrics.widthPixels
            val padding = itemView.resources.getDimension(R.dimen.padding_32dp)
            // As in the discount card, the height is the screen width less 32dp, times the ratio.
            // For a 1080px screen and an 84px padding, "0.5" gives 498px and an unreadable "abc"
            // gives 0.9 * 996 = 896px.
            binding.storeImage.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
                -1, (
                        (width - padding) * (defaultRatio ?: 0.9f)
                        ).toInt()
            )
        } else {
            // Without a ratio the banner takes the layout's own size, as a fresh row does.
            binding.storeImage.layoutParams = defaultImageParams
        }
        binding.storeImage.isVisible = storeDetails.store.storeImage.isNullOrEmpty().not()
        // The status color is taken from the store when one is given. Otherwise the view's
        // original color is restored.
        if (storeDetails.store?.status?.color.isNullOrEmpty().not()) {
            binding.statusText.setTextColor(Color.parseColor(storeDetails.store.status.color))
        } else {
            binding.statusText.setTextColor(defaultStatusColors)
        }
        if (storeDetails.text_color.isNullOrEmpty().not()) {
            binding.addressText.setTextColor(Color.parseColor(storeDetails.text_color))
            binding.nameText.setTextColor(Color.parseColor(storeDetails.text_color))
            binding.distanceText.setTextColor(Color.parseColor(storeDetails.text_color))
        }
        // The separator dot needs both a status text and a distance text; the distance was set
        // above only when permission was granted.
        binding.dot.isVisible =
            storeDetails.store?.status?.text.isNullOrEmpty().not() && binding.distanceText.text.isNullOrEmpty().not()
        binding.phoneButton.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // The phone button and the whole row get separate StorePhoneClickListener instances, built
        // from the same two values passed in opposite order.
        binding.phoneButton.setOnClickListener(StorePhoneClickListener(storeDetails, this))

        /*
            Bind image banner and logo
         */
        Glide.with(itemView)
            .load(item.storeDetails.store.storeImage)
            .into(binding.storeImage)
        // Glide replaces any earlier request on the same image view, so a recycled row doesn't
        // keep loading the previous store's images.
        Glide.with(itemView)
            .load(item.storeDetails.store.logo)
            .into(binding.logo)

        binding.root.setOnClickListener(StorePhoneClickListener(this, storeDetails))
    }
}
