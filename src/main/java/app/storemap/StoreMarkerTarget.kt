/*
 * Turns a loaded store bitmap from Glide into two map marker icons for one place. It fills the
 * fragment's default and selected icon layouts with the image, favorite badge, gas price and
 * corner shape, renders each layout to a bitmap, saves both on the Place and updates the marker.
 * The which flag picks the fragment type; both branches run the same steps and differ only in the
 * select call and its condition. The icon views belong to the fragment, not the place, so every
 * badge, label and corner state is set explicitly before each render, and selection runs last.
 */
package app.storemap

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.shape.ShapeAppearanceModel
import app.binding.DiscountCardBinding
import app.binding.ItemLayoutBinding2
import com.google.android.material.imageview.ShapeableImageView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.store.models.Place
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.support2.DrawableBitmaps
import app.probe.ProbeHolder
import com.google.android.gms.maps.model.Marker
import app.util.DimensionUtils

/**
 * placeholderSize is used as a corner size in pixels for the store image; when marker is null the
 * icons are still rendered and stored on the place, but no marker icon changes.
 */
class StoreMarkerTarget(
    val target: Fragment,
    val place: Place,
    val placeholderSize: Float,
    val marker: Marker?,
    val forceSelect: Boolean,
    // 0 draws for StoreListMapFragment, anything else for StoreNavigationMapFragment
    val which: Int
) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val image = resource as Bitmap

        // which 0 casts target to StoreListMapFragment and any other value casts to
        // StoreNavigationMapFragment; a fragment of the other type fails the cast with
        // ClassCastException.
        when (which) {
            0 -> {
                target as StoreListMapFragment

                // Second render size of the default icon: 58dp when the store has a gas price,
                // 42dp without, so the price label adds 16dp; the first size is a fixed 42dp.
                val offsetSmall = DimensionUtils.dpToPx(
                    target.requireContext(),
                    if (!place.store.map?.gas_price.isNullOrEmpty()) 58 else 42
                )
                // Same rule for the selected icon: 84dp with a price, 68dp without, against a
                // fixed 58dp first size.
                val offsetLarge = DimensionUtils.dpToPx(
                    target.requireContext(),
                    if (!place.store.map?.gas_price.isNullOrEmpty()) 84 else 68
                )
                (target.defaultIconBinding.favoriteBadge as ImageView).visibility =
                    if (place.store.user_favorite || place.store.default_store) View.VISIBLE else View.INVISIBLE
                (target.defaultIconBinding.favoriteBadge as ImageView).setImageResource(if (place.store.default_store) R.drawable.ic_star_badge else R.drawable.ic_fav_badge)

                (target.selectedIconBinding.favoriteBadge as ImageView).visibility =
                    if (place.store.user_favorite || place.store.default_store) View.VISIBLE else View.INVISIBLE
                (target.selectedIconBinding.favoriteBadge as ImageView).setImageResource(if (place.store.default_store) R.drawable.ic_star_badge else R.drawable.ic_fav_badge)

                // The badge lines above show the badge for a favorite or default store, using the
                // star image for a default store; INVISIBLE rather than GONE keeps its space in
                // the layout. A null map, a null price and an empty price all take the no-price
                // path.
                val gasPrice = place.store.map?.gas_price
                // With a price, both labels show at most its first five characters, so "12.3456"
                // becomes "12.34" while "3.49" stays whole, and only the top two image corners are
                // set to placeholderSize; toBuilder keeps the bottom corners from the current
                // model.
                if (!gasPrice.isNullOrEmpty()) {
                    (target.defaultIconBinding.gasPriceText as TextView).visibility = View.VISIBLE
                    (target.defaultIconBinding.gasPriceText as TextView).text = gasPrice.substring(
                        0,
                        if (gasPrice.length > 5) 5 else gasPrice.length
                    )
                    target.selectedIconBinding.gasPriceText.visibility = View.VISIBLE
                    target.selectedIconBinding.gasPriceText.text = gasPrice.substring(
                        0,
                        if (gasPrice.length > 5) 5 else gasPrice.length
                    )
                    (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .h(placeholderSize)
                            .i(placeholderSize)
                            .a()
                    (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .h(placeholderSize)
                            .i(placeholderSize)
                            .a()
                } else {
                    (target.defaultIconBinding.gasPriceText as TextView).visibility = View.GONE
                    // Without a price both labels are GONE, so they take no space, and all four
                    // image corners get placeholderSize.
                    target.selectedIconBinding.gasPriceText.visibility = View.GONE
                    (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .g(placeholderSize)
                            .a()
                    (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .g(placeholderSize)
                            .a()
                }
                (target.defaultIconBinding.storeImage as ShapeableImageView).setImageBitmap(image)
                // The image is set on each layout just before that layout is rendered, so the
                // rendered bitmap includes it.
                val iconImage = DrawableBitmaps.createBitmapFromView(
                    target.defaultIconBinding.markerLayout as ConstraintLayout,
                    DimensionUtils.dpToPx(target.requireContext(), 42).toInt(),
                    offsetSmall.toInt()
                )
                // Overwrites any default icon the place already held; the selected icon is stored
                // the same way below.
                place.defaultIcon = iconImage
                (target.selectedIconBinding.storeImage as ShapeableImageView).setImageBitmap(image)
                val selectedImage = DrawableBitmaps.createBitmapFromView(
                    target.selectedIconBinding.markerLayout as LinearLayout,
                    DimensionUtils.dpToPx(target.requireContext(), 58).toInt(),
                    offsetLarge.toInt()
                )
                place.selectedIcon = selectedImage
                // Both icons are saved on the place before this block, so an
                // IllegalArgumentException from setIcon or the selection call leaves them in
                // place; the exception is not rethrown.
                try {
                    if (marker != null) {
                        // Uses the selected bitmap only when this marker is the fragment's current
                        // selectedMarker, so the icon matches the marker's selection state.
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(if (marker == target.selectedMarker) selectedImage else iconImage))
                    }
                    // The list map selects the place whenever forceSelect is set or it is the
                    // default store, with no check for an existing selection.
                    if (forceSelect || place.store.default_store) {
                        // focusOnStore is the extension at the end of the file, which calls
                        // selectPlace(place, marker).
                        target.focusOnStore(place, marker)
                    }
                } catch (e: IllegalArgumentException) {
                    ProbeHolder.flushAll()
                }
            }
            else -> {
                // Same steps as the list branch, for the navigation map; only the selection
                // condition and call differ.
                target as StoreNavigationMapFragment

                val offsetSmall = DimensionUtils.dpToPx(
                    target.requireContext(),
                    if (!place.store.map?.gas_price.isNullOrEmpty()) 58 else 42
                )
                val offsetLarge = DimensionUtils.dpToPx(
                    target.requireContext(),
                    if (!place.store.map?.gas_price.isNullOrEmpty()) 84 else 68
                )
                (target.defaultIconBinding.favoriteBadge as ImageView).visibility =
                    if (place.store.user_favorite || place.store.default_store) View.VISIBLE else View.INVISIBLE
                (target.defaultIconBinding.favoriteBadge as ImageView).setImageResource(if (place.store.default_store) R.drawable.ic_star_badge else R.drawable.ic_fav_badge)

                (target.selectedIconBinding.favoriteBadge as ImageView).visibility =
                    if (place.store.user_favorite || place.store.default_store) View.VISIBLE else View.INVISIBLE
                (target.selectedIconBinding.favoriteBadge as ImageView).setImageResource(if (place.store.default_store) R.drawable.ic_star_badge else R.drawable.ic_fav_badge)

                val gasPrice = place.store.map?.gas_price
                if (!gasPrice.isNullOrEmpty()) {
                    (target.defaultIconBinding.gasPriceText as TextView).visibility = View.VISIBLE
                    (target.defaultIconBinding.gasPriceText as TextView).text = gasPrice.substring(
                        0,
                        if (gasPrice.length > 5) 5 else gasPrice.length
                    )
                    target.selectedIconBinding.gasPriceText.visibility = View.VISIBLE
                    target.selectedIconBinding.gasPriceText.text = gasPrice.substring(
                        0,
                        if (gasPrice.length > 5) 5 else gasPrice.length
                    )
                    (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .h(placeholderSize)
                            .i(placeholderSize)
                            .a()
                    (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .h(placeholderSize)
                            .i(placeholderSize)
                            .a()
                } else {
                    (target.defaultIconBinding.gasPriceText as TextView).visibility = View.GONE
                    target.selectedIconBinding.gasPriceText.visibility = View.GONE
                    (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.defaultIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .g(placeholderSize)
                            .a()
                    (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel =
                        (target.selectedIconBinding.storeImage as ShapeableImageView).shapeAppearanceModel.g()
                            .g(placeholderSize)
                            .a()
                }
                (target.defaultIconBinding.storeImage as ShapeableImageView).setImageBitmap(image)
                val iconImage = DrawableBitmaps.createBitmapFromView(
                    target.defaultIconBinding.markerLayout as ConstraintLayout,
                    DimensionUtils.dpToPx(target.requireContext(), 42).toInt(),
                    offsetSmall.toInt()
                )
                place.defaultIcon = iconImage
                (target.selectedIconBinding.storeImage as ShapeableImageView).setImageBitmap(image)
                val selectedImage = DrawableBitmaps.createBitmapFromView(
                    target.selectedIconBinding.markerLayout as LinearLayout,
                    DimensionUtils.dpToPx(target.requireContext(), 58).toInt(),
                    offsetLarge.toInt()
                )
                place.selectedIcon = selectedImage
                try {
                    if (marker != null) {
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(if (marker == target.selectedMarker) selectedImage else iconImage))
                    }
                    // && binds tighter than ||, so this reads forceSelect || (nearestPlace == null
                    // && default_store): a default store is selected only while the fragment has
                    // no nearestPlace, and forceSelect selects regardless.
                    if (forceSelect || target.nearestPlace == null && place.store.default_store) {
                        target.selectPlace(place, marker)
                    }
                } catch (e: IllegalArgumentException) {
                    ProbeHolder.flushAll()
                }
            }
        }
    }

    private fun showPlaceholder(placeholder: Drawable) {

    }

    private fun showError(errorDrawable: Drawable){

    }
}

// The names this class was written against, on the classes this tree has (no first-commit line changes): each
// map's icon bindings (ItemLayoutBinding2's map icon, DiscountCardBinding's
// selected marker), selected marker and focus call; material's ShapeAppearanceModel builder (toBuilder, the top
// corners, all corners, build), as the store directory calls it.
private val ItemLayoutBinding2.favoriteBadge get() = badgeView
private val ItemLayoutBinding2.gasPriceText get() = titleView
private val ItemLayoutBinding2.storeImage get() = detailView
private val ItemLayoutBinding2.markerLayout get() = root
/**
 * Unlike the other binding properties, the selected badge is looked up by id under root on every
 * access.
 */
private val DiscountCardBinding.favoriteBadge: ImageView get() = root.findViewById(R.id.favBadge)
private val DiscountCardBinding.gasPriceText get() = labelView
private val DiscountCardBinding.storeImage get() = selectedIcon
private val DiscountCardBinding.markerLayout get() = container
/**
 * These return the fragment's own binding objects, so both branches draw into views the fragment
 * holds.
 */
private val StoreListMapFragment.defaultIconBinding get() = defaultIconViewBinding
private val StoreListMapFragment.selectedIconBinding get() = selectedIconViewBinding
private fun StoreListMapFragment.focusOnStore(place: Place, marker: Marker?) = selectPlace(place, marker)
private val StoreNavigationMapFragment.defaultIconBinding get() = defaultIconViewBinding
private val StoreNavigationMapFragment.selectedIconBinding get() = selectedIconViewBinding
/**
 * selectPlace on the navigation fragment forwards to its focusOnStore; in Kotlin a member with the
 * same signature would be chosen over this extension.
 */
private fun StoreNavigationMapFragment.selectPlace(place: Place, marker: Marker?) = focusOnStore(place, marker)
/**
 * Shape helpers: g() copies the model into a builder, g(size) sets all four corners, h and i set
 * the top-left and top-right corners, and a() builds a new model that replaces the view's current
 * one.
 */
private fun ShapeAppearanceModel.g() = toBuilder()
private fun ShapeAppearanceModel.Builder.g(size: Float) = setAllCornerSizes(size)
private fun ShapeAppearanceModel.Builder.h(size: Float) = setTopLeftCornerSize(size)
private fun ShapeAppearanceModel.Builder.i(size: Float) = setTopRightCornerSize(size)
private fun ShapeAppearanceModel.Builder.a() = build()
