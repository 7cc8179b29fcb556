/*
 * StoreListUpdater is a function object whose kind decides which LiveData value it handles. Kind 0
 * takes the place list and rebuilds the list adapter, the map markers, the distances and the
 * camera. Kind 1 takes a map of category names to sub-category selection flags and syncs the
 * toolbar badge and filter chips. Any other kind takes a Boolean loading flag. Each branch casts
 * value without a check, so pairing a kind with the wrong LiveData fails with ClassCastException.
 * Kind 0 writes fragment state (items, selectedPlace, selectedMarker, defaultIconDescriptor,
 * pendingTabSelect, pendingZoom) that selectPlace and bindPlaceIcons then use.
 */
package app.storemap

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.view.View
import app.config4.AppConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.probe.ProbeHolder
import com.google.android.gms.maps.model.MarkerOptions
import app.snackbar.SnackbarBuilder
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.support2.DrawableBitmaps
import app.support2.LocationUtil
import app.support2.MapHelper
import app.support2.SnackbarHelper
import app.util.DimensionUtils
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.store.models.Place

class StoreListUpdater(val fragment: StoreListMapFragment, val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // The generic cast only checks that value is a List, and an element that is not a
                // Place fails later, when it is read.
                var places: List<Place> = value as List<Place>

                //ui implementation for the change in selected tab
                if (fragment.binding.body.subIcon.selectedTabPosition == 1) {
                    // With tab 1 selected, only favourites reach the list and the map, so 5 places
                    // with 2 favourites give 2 rows and 2 markers.
                    val favoriteStores = ArrayList<Place>()

                    for (place in places) {
                        if (place.store.user_favorite) {
                            favoriteStores.add(place)
                        }
                    }

                    places = favoriteStores
                }

                // The emptiness check runs after the favourites filter, so an empty favourites
                // view shows its own message.
                if (places.isEmpty()) {
                    val parentLayout =
                        fragment.requireActivity().findViewById<View>(R.id.parentContainer)
                    val snack = SnackbarBuilder.make(
                        parentLayout,
                        if (fragment.binding.body.subIcon.selectedTabPosition == 0) "No stores were found." else "No favorites saved.",
                        4000
                    )
                    snack.applyDefaults()
                    // The Reset Filters action is offered only while appliedFilters holds a value.
                    if (fragment.viewModel.appliedFilters.value != null)
                        snack.setAction("Reset Filters") { fragment.viewModel.clearFilters() }
                    SnackbarHelper.applyTheme(fragment.requireActivity().applicationContext, snack)
                    snack.show()
                }

                // The selection is reset before the map is cleared, so no marker references from
                // the previous pass stay held.
                fragment.selectedMarker = null
                fragment.defaultIconDescriptor = null

                // The flag is cleared before the tab is selected, so the choice is made only once.
                // It picks tab 1 if any place in this list is a favourite, and tab 0 otherwise.
                if (fragment.pendingTabSelect) {
                    fragment.pendingTabSelect = false

                    //ui implementation for which tab to select
                    val selectFavorites = places.any {
                        it.store.user_favorite
                    }

                    fragment.binding.body.subIcon.selectTab(
                        fragment.binding.body.subIcon.getTabAt(
                            if (selectFavorites) 1 else 0
                        ),
                        true
                    )
                }

                // The adapter gets the same filtered list that the markers are built from, so the
                // list and the map show the same places.
                fragment.mAdapter.submitList(places)

                val markers = fragment.items

                // An IllegalArgumentException from clear is recorded to Crashlytics, probes are
                // flushed, and the rebuild carries on.
                try {
                    fragment.gMap.clear()
                } catch (e: IllegalArgumentException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    ProbeHolder.flushAll()
                }

                // items is the fragment's own list, emptied here to match the cleared map and
                // filled again in the marker loop.
                markers.clear()

                val location = Location("src_loc")
                location.longitude = fragment.locationManager.longitude()
                location.latitude = fragment.locationManager.latitude()

                if (fragment.isLocationAvailable()) {

                    // Finds the nearest place. For distances of 1200, 800 and 950 m the 800 m
                    // place becomes selectedPlace. An empty list leaves selectedPlace unchanged in
                    // this branch.
                    var minDist = Float.MAX_VALUE

                    for (place in places) {
                        val destLoc = Location("dst_loc")
                        // Coordinates are narrowed to Float precision for the distance. If reading
                        // them throws, the destination falls back to the user's own position, and
                        // the rest of the list is still processed.
                        try {
                            destLoc.longitude =
                                place.store.longitude.toFloat().toDouble()
                            destLoc.latitude = place.store.latitude.toFloat().toDouble()
                        } catch (e: Exception) {
                            destLoc.longitude = location.longitude
                            destLoc.latitude = location.latitude
                        }

                        place.distString = LocationUtil.formatDistanceMiles(location, destLoc)
                        place.distValue = LocationUtil.distanceMeters(location, destLoc)

                        if (place.distValue < minDist) {
                            minDist = place.distValue
                            fragment.selectedPlace = place
                        }
                    }

                    // The camera is centred on the user's position, and mapRadius and the screen
                    // width in pixels are passed to MapHelper.
                    val max = fragment.viewModel.mapRadius
                    val googleMap = fragment.gMap
                        ?: throw UninitializedPropertyAccessException("lateinit property gMap has not been initialized")
                    val center = LatLng(location.latitude, location.longitude)
                    val cam = MapHelper.newCameraUpdate(
                        center,
                        fragment.resources.displayMetrics.widthPixels,
                        max
                    )
                    googleMap.animateCamera(cam)
                } else {
                    // Without location there is no distance ordering, so the first place is
                    // selected, or null for an empty list.
                    fragment.selectedPlace = places.getOrNull(0)
                }

                //empty marker
                val vd1 = fragment.resources.getDrawable(R.drawable.ic_store_location, null) as GradientDrawable
                vd1.setColor(Color.parseColor(AppConfig.themeColor))
                val pinImg1 = DrawableBitmaps.fromDrawable(vd1)

                //fill color for the marker
                val paint = Paint()
                paint.colorFilter =
                    PorterDuffColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN)

                //filled marker, tinted in place
                val pinImg2 =
                    DrawableBitmaps.fromResource(fragment.context, R.drawable.ic_location_marker_map)
                // A Canvas can only wrap a mutable bitmap, so fromResource must return a mutable
                // one. Drawing it through the SRC_IN paint keeps the pin shape and fills it with
                // the theme colour.
                val canvas = Canvas(pinImg2)
                canvas.drawBitmap(pinImg2, 0f, 0f, paint)

                // A single descriptor is built once and shared by every marker that uses the
                // default pin.
                val defDescriptor = BitmapDescriptorFactory.fromBitmap(pinImg1)

                for (place in places) {
                    val pos = LatLng(place.store.latitude, place.store.longitude)

                    val googleMap = fragment.gMap
                        ?: throw UninitializedPropertyAccessException("lateinit property gMap has not been initialized")
                    val markerOptions = MarkerOptions()
                    markerOptions.position(pos)
                    // addMarker can return null. The place is still processed, but the marker is
                    // left out of items and null is passed on to bindPlaceIcons or selectPlace.
                    val marker = googleMap.addMarker(markerOptions)

                    if (marker != null) markers.add(marker)

                    // Places with a custom map icon are handed to bindPlaceIcons along with
                    // whether they are the selected place. The others store the default and filled
                    // pin bitmaps on the place.
                    if (place.store.map?.icon != null) {
                        fragment.bindPlaceIcons(place, marker, place == fragment.selectedPlace)
                    } else {
                        place.defaultIcon = pinImg1

                        try {
                            marker?.setIcon(defDescriptor)
                            place.selectedIcon = pinImg2

                            // selectPlace can run for more than one place in one pass, for the
                            // nearest or first place and for each default store, in list order.
                            if (place == fragment.selectedPlace
                                || place.store.default_store
                            ) {
                                fragment.selectPlace(place, marker)
                            }
                        } catch (e: IllegalArgumentException) {
                            ProbeHolder.flushAll()
                        }
                    }
                }

                val hasMarkers = !markers.isEmpty()
                val layerDefault = fragment.viewModel.focusedStore
                // The fit-all zoom runs only without location, because the location branch has
                // already moved the camera. pendingZoom is cleared after the animation starts, so
                // the zoom happens once.
                if (hasMarkers && layerDefault == null && fragment.pendingZoom) {
                    if (!fragment.isLocationAvailable()) {
                        val rects = ArrayList<LatLng>()

                        for (marker in markers) {
                            rects.add(
                                marker.getPosition()
                            )
                        }

                        // If either coordinate is exactly 0.0, the position counts as unknown and
                        // is left out of the bounds.
                        if (fragment.locationManager.latitude() != 0.0 && fragment.locationManager
                                .longitude() != 0.0
                        ) {
                            rects.add(
                                LatLng(
                                    fragment.locationManager.latitude(),
                                    fragment.locationManager.longitude()
                                )
                            )
                        }

                        val googleMap = fragment.gMap
                            ?: throw UninitializedPropertyAccessException("lateinit property gMap has not been initialized")
                        // The 32 dp padding is converted to pixels for the current screen density.
                        val update = MapHelper.zoomToMarkers(
                            rects,
                            fragment.requireContext(),
                            DimensionUtils.dpToPx(fragment.requireContext(), 32).toInt()
                        )

                        googleMap.animateCamera(update)
                        fragment.pendingZoom = false
                    }
                }
            }
            1 -> {
                // The outer key is the category name, which is also the ChipGroup tag. The inner
                // map goes from sub-category id, used as the chip tag, to its checked state.
                val categories =
                    value as kotlin.collections.Map<String, HashMap<Int, Boolean>>

                //iterate through all the categories

                var selectedCount = 0
                // For {Food: {1: true, 2: false}, Fuel: {3: true}}, the badge shows 2.
                for (category in categories.keys) {
                    //number of selected categories in each category for toolbar
                    val currentCategorySelectedSize: Int =
                        categories.get(category)?.keys?.count {
                            categories[category]?.get(it) == true
                        } ?: 0

                    //accumulate selected sub categories for toolbar
                    selectedCount += currentCategorySelectedSize
                }

                //set number of selected sub-categories on toolbar
                fragment.binding.underline.root.setBadgeCount(selectedCount, true)

                //iterate through all categories
                for (category in categories.keys) {
                    val categoryContainer =
                        fragment.binding.body.root.findViewWithTag<ChipGroup>(category)

                    //iterate through all sub-categories in a category
                    val selectedCat = categories.get(category)

                    if (selectedCat != null) {
                        for (child in selectedCat.keys) {
                            // Sub-categories without a matching chip are skipped.
                            val chip = categoryContainer.findViewWithTag<Chip>(child)

                            if (chip != null) {
                                // A flag that is false or absent unchecks the chip, so the chips
                                // mirror the map exactly.
                                chip.isChecked = categories[category]?.get(child) == true
                            }
                        }
                    }
                }
            }
            else -> {
                // GONE removes the loading container from layout completely when loading is false.
                val loading = value as Boolean
                fragment.binding.body.codeContainer.visibility =
                    if (loading) View.VISIBLE else View.GONE
            }
        }
    }
}
