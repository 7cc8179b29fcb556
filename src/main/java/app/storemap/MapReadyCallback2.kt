/*
 * Runs once the map is ready. It styles the map's my-location button in the theme colour, sends
 * one raw settings transaction, and hands the map and a new RouteLayer to the fragment. It then
 * connects three LiveData streams from the fragment's view model. Loading drives the progress bar,
 * storeResults drives the search dropdown, and places draws markers and enables the sort controls.
 * All observers are tied to the fragment's viewLifecycleOwner, so they stop when the fragment's
 * view is destroyed.
 */
package app.storemap

import android.graphics.Color
import android.os.RemoteException
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.AppVersion
import app.config4.AppConfig
import app.core2.ServiceHelper
import app.errors.WrappedException
import app.maps.MapCallback
import app.reporting.Logger2

class MapReadyCallback2(
    val fragment: StoreNavigationMapFragment,
    val appVersion: AppVersion?,
    val bottomSheetBehavior: BottomSheetBehavior<*>
    ): MapCallback
{
    override fun onMapReady(googleMap: ServiceHelper) {
        // The button is found by its tag inside the map view's hierarchy. When it is absent, a
        // warning is logged and the null-safe calls below skip only the styling.
        val myLocationImageView =
            fragment.binding.mapView.findViewWithTag<ImageView>("GoogleMapMyLocationButton")
        if (myLocationImageView == null) {
            Logger2.getInstance().logWarning("Maps View is null")
        }
        myLocationImageView?.setBackgroundResource(R.drawable.circle_white)
        myLocationImageView?.setImageResource(R.drawable.ic_my_loc)
        myLocationImageView?.setColorFilter(Color.parseColor(AppConfig.themeColor))

        // Turns off the UI setting behind transaction code 3 of the settings delegate
        val uiSettings = googleMap.uiSettings
        try {
            val delegate = uiSettings.delegate
            val parcel = delegate.obtainInterfaceTokenParcel()
            parcel.writeInt(0)
            delegate.transactVoid(parcel, 3)
        } catch (e: RemoteException) {
            // Throwing here aborts onMapReady, so the fragment gets no map, no route layer and no
            // observers.
            throw WrappedException(18, e)
        }


        // gMap is assigned before the observers are added because the places observer writes
        // markers through fragment.gMap.
        fragment.gMap = googleMap
        fragment.routeLayer = com.torlarel.app.map.RouteLayer(
            fragment.requireContext(),
            fragment.gMap
        )


        // This branch runs only when GPS is on and fine-location permission is granted.
        if (fragment.isLocationAvailable()) {
            fragment.gMap.notifyChanged()
            fragment.gMap.uiSettings.unregisterListener()
        }

        // The map's callback reloads the selected store each time it fires.
        googleMap.setCallback {
            fragment.loadSelectedStore()
        }


        fragment.viewModel.loading.observe(fragment.viewLifecycleOwner, Observer {
            fragment.showProgressBar(it)
        })

        fragment.viewModel.storeResults.observe(fragment.viewLifecycleOwner, Observer {
            // With empty search text, the dropdown is dismissed and the container hidden whatever
            // the results hold. With text, a non-empty list shows the dropdown and hides the
            // container. An empty list does the reverse, showing the container instead.
            if (!fragment.viewModel.currentSearchText.isEmpty()) {
                fragment.adapter.submitList(it)
                if (it.isNotEmpty()) {
                    fragment.binding.body.searchInput.showDropDown()
                    fragment.binding.body.container.visibility = View.GONE
                } else {
                    fragment.binding.body.searchInput.dismissDropDown()
                    fragment.binding.body.container.visibility = View.VISIBLE
                }
            } else {
                fragment.binding.body.searchInput.dismissDropDown()
                fragment.binding.body.container.visibility = View.GONE
            }

        })

        fragment.viewModel.places.observe(fragment.viewLifecycleOwner, Observer {
            // A null or empty list only hides the card and the sort icon; markers already on the
            // map are not cleared here.
            if (!it.isNullOrEmpty()) {
                fragment.gMap.writeMarkers(
                    it
                )
                fragment.binding.body.sortIcon.setColorFilter(Color.parseColor(AppConfig.themeColor))
                googleMap.resetBounds(false)
                fragment.binding.body.card.visibility = View.VISIBLE
                fragment.binding.body.sortIcon.visibility = View.VISIBLE
                fragment.binding.body.sortIcon.isEnabled = true
                fragment.binding.body.sortIcon.alpha = 1f
                fragment.binding.body.sortLabel.setTextColor(Color.parseColor(AppConfig.themeColor))
                fragment.binding.body.sortIcon.setOnClickListener {
                    // The sort icon and the sort label both expand the bottom sheet.
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                fragment.binding.body.sortLabel.setOnClickListener {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }

                fragment.binding.body.selectedStoreName.setOnClickListener {
                    // The tap does nothing while no place is selected. A store without an id
                    // navigates with an empty string.
                    fragment.viewModel.selectedPlace?.let { place ->
                        fragment.findNavController().navigate(
                            StoreListMapFragmentDirections.actionHomeContainerToProfileFragment(
                                place.store.id ?: ""
                            )
                        )
                    }
                }
                // The safe cast gives null when the host activity is not a MainActivity, and
                // findStore receives that null.
                val fragmentActivity = fragment.requireActivity() as? MainActivity
                val fragmentToLoad = fragment as? StoreNavigationMapFragment
                fragmentToLoad?.findStore(fragmentActivity, it)
            } else {
                fragment.binding.body.card.visibility = View.GONE
                fragment.binding.body.sortIcon.visibility = View.GONE
            }
        })
    }

}
