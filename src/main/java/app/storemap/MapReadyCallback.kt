/*
 * Sets up the store map once Google Maps delivers it: it restyles the built-in my-location button,
 * stores the map on the fragment, turns on the location layer when location is available, and then
 * subscribes listeners to the fragment's view-model LiveData. fragment.gMap is assigned before any
 * observer is registered, because the place-list handler reads fragment.gMap and LiveData can
 * deliver its current value as soon as the fragment's view lifecycle allows. All observers use the
 * fragment's view lifecycle owner, so they stop receiving updates when the fragment's view is
 * destroyed.
 */
package app.storemap

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView
import app.config4.AppConfig
import com.google.android.gms.maps.GoogleMap
import timber.log.Timber
import app.dispatch3.LambdaDispatcher
import app.feed.ButtonClickListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion

class MapReadyCallback(val fragment: StoreListMapFragment, val appVersion: AppVersion?, val iconTint: ColorStateList, val buttonTint: ColorStateList) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        // The button is found by its view tag inside the fragment's container, so nothing is
        // restyled if the map view has not added it yet.
        val imageView: ImageView? =
            fragment.binding.container.findViewWithTag<ImageView>("GoogleMapMyLocationButton")
        // A missing button is only logged, and the safe calls below then skip all three styling
        // steps.
        if (imageView == null) {
            Timber.w("Maps View is null")
        }
        imageView?.setBackgroundResource(R.drawable.circle_white)
        imageView?.setImageResource(R.drawable.ic_my_loc)
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a valid
        // colour string.
        imageView?.setColorFilter(Color.parseColor(AppConfig.themeColor))

        fragment.gMap = map
        fragment.requireContext()

        // Turning on isMyLocationEnabled needs location permission, so both location settings are
        // changed only when the fragment reports that location is available.
        if (fragment.isLocationAvailable()) {
            val googleMap = fragment.gMap
                ?: throw UninitializedPropertyAccessException("lateinit property gMap has not been initialized")
            googleMap.isMyLocationEnabled = true
            val mapForSettings = fragment.gMap
                ?: throw UninitializedPropertyAccessException("lateinit property gMap has not been initialized")
            mapForSettings.uiSettings.isMyLocationButtonEnabled = true
        }

        map.setOnMarkerClickListener(ButtonClickListener(fragment, 4))

        val loadingEvent = fragment.viewModel.loading
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        val loadingUpdater = StoreListUpdater(fragment, 2)
        // Kind 2 falls into StoreListUpdater's else branch, so each Boolean loading value shows or
        // hides the loading container.
        loadingEvent.observe(viewLifecycleOwner, FunctionObserver(loadingUpdater, 0))

        val storeEvent = fragment.viewModel.state
        val viewLifecycleOwner1 = fragment.viewLifecycleOwner
        val storeDispatcher = LambdaDispatcher(26, fragment, appVersion)
        storeEvent.observe(viewLifecycleOwner1, FunctionObserver(storeDispatcher, 0))

        // The view model of this version has no theme colour to observe (no themeColor, no TintApplier):
        // the fragment tints its views from AppConfig.themeColor when it builds them.
        // val themeColor = fragment.viewModel.themeColor
        // val viewLifecycleOwner2 = fragment.viewLifecycleOwner
        // val tintApplier = TintApplier(fragment, iconTint, buttonTint, 7)
        // themeColor.observe(viewLifecycleOwner2, FunctionObserver(tintApplier, 0))

        val stores = fragment.viewModel.places
        val viewLifecycleOwner3 = fragment.viewLifecycleOwner
        val storeListUpdater = StoreListUpdater(fragment, 0)
        // Kind 0 rebuilds the list, markers and camera on every new places value, including one
        // that LiveData may deliver straight away.
        stores.observe(viewLifecycleOwner3, FunctionObserver(storeListUpdater, 0))
    }
}
