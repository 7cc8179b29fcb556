/*
 * Shows stores as a list in a bottom sheet over a map. onCreateView binds the views by hand.
 * onViewCreated starts the map view's lifecycle, builds the list adapter, tabs, toolbar and
 * location header, then requests the map asynchronously. On first creation it also starts the
 * store fetch. gMap arrives later through the map callback, so code that can run earlier checks it
 * with isInitialized. selectPlace ties a marker and a list row together: it swaps marker icons,
 * highlights and scrolls the row, and moves the camera. The map view receives onCreate, onResume,
 * onPause and onDestroy from this fragment's matching callbacks.
 */
package app.storemap

import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import com.torlarel.app.model.Feature
import kotlinx.coroutines.launch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.Place
import app.activity.callbacks.ToolbarUpdater
import app.binding.DiscountCardBinding
import app.binding.ItemLayoutBinding2
import app.binding.LocationOffBinding
import app.binding.StoreListMapBinding
import app.binding.StoreListBottomSheetBinding
import app.binding.ToolbarLayoutBinding
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.config4.BubbleStyle
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.config4.SessionState
import app.coroutines.BaseFragment
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import app.location.LocationManager2
import app.probe.ProbeHolder
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.store.LoyaltyPrefsRepository
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.support2.MapHelper
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.runBlocking

/**
 * The toolbar is updated on resume only when a callback is supplied.
 */
class StoreListMapFragment(val callback: ToolbarUpdater? = null): BaseFragment(21) {
    lateinit var binding: StoreListMapBinding
    val viewModel: StoreSearchViewModel by activityViewModels()
    lateinit var mAdapter: StoreListAdapter
    /**
     * gMap is set by the map-ready callback, not in onViewCreated. selectPlace uses it without a
     * check, so it must run only after the map is ready.
     */
    lateinit var gMap: GoogleMap
    var loyaltyPrefsRepository: LoyaltyPrefsRepository? = null
    lateinit var defaultIconViewBinding: ItemLayoutBinding2
    /**
     * This field holds the default icon of the currently selected marker, so markerIcons can
     * restore that marker when another one is chosen.
     */
    var defaultIconDescriptor: BitmapDescriptor? = null
    lateinit var selectedIconViewBinding: DiscountCardBinding
    lateinit var locationManager: LocationManager2
    val items = mutableListOf<Marker>()
    /**
     * This field belongs to the fragment instance, not its view. It stays false when the view is
     * rebuilt, and that is what limits the fetch to one run.
     */
    var isFirstLoad = true
    // One-shot flags of the first store list: pick the Favorites tab when a favourite is listed, and fit the camera to the markers.
    var pendingTabSelect = true
    var pendingZoom = true
    var selectedPlace: Place? = null
    var selectedMarker: Marker? = null
    var isLocationEnabled = true
    /**
     * Both conditions are required. A device with GPS off, or with only coarse permission, counts
     * as unavailable. locationManager must already be set before this is called.
     */
    fun isLocationAvailable(): Boolean {
        val isLocationPermissionAllowed = ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.ACCESS_FINE_LOCATION
        )
        val isGpsEnabled =
            locationManager.systemManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return isGpsEnabled && isLocationPermissionAllowed == PackageManager.PERMISSION_GRANTED
    }
    fun bindPlaceIcons(
        place: Place, marker: Marker?, forceSelect: Boolean
    ) {
        val selectedRadius = resources.getDimension(R.dimen.radius_8dp)
        val tintColor =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        (defaultIconViewBinding.valueView as View).backgroundTintList = tintColor
        defaultIconViewBinding.root.clipToOutline = true
        (defaultIconViewBinding.overlayView as View).backgroundTintList = tintColor
        (defaultIconViewBinding.badgeView as ImageView).setColorFilter(Color.parseColor(AppConfig.themeColor))
        (selectedIconViewBinding.root as View).backgroundTintList = tintColor
        selectedIconViewBinding.iconBackground.backgroundTintList = tintColor
        selectedIconViewBinding.selectedIcon.strokeColor = tintColor
        selectedIconViewBinding.arrowIcon.setColorFilter(Color.parseColor(AppConfig.themeColor))
        selectedIconViewBinding.labelView.setTextColor(Color.parseColor(AppConfig.themeColor))
        val requestBuilder = Glide.with(requireContext()).asBitmap().load(
            place.store.map?.icon
        )
        requestBuilder.into(StoreMarkerTarget(this, place, selectedRadius, marker, forceSelect, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in turn. missingId is advanced just before each lookup,
        // so the exception names the first one missing.
        val view = inflater.inflate(R.layout.fragment_store_list_map, container, false)
        // Id of the view that is looked up next; reported when it is missing
        var missingId = R.id.bottomSheetContainer
        val bottomSheetContainer = ViewBindings.findChildViewById<View>(view, R.id.bottomSheetContainer)
        if (bottomSheetContainer != null) {
            val bottomSheet = StoreListBottomSheetBinding.bind(bottomSheetContainer)
            missingId = com.instabug.all.R.id.container
            // This lookup only checks that the container exists; the FrameLayout is not passed
            // into the binding.
            if ((ViewBindings.findChildViewById(view, com.instabug.all.R.id.container) as FrameLayout?) != null) {
                missingId = R.id.locationOff
                val locationOffView = ViewBindings.findChildViewById<View>(view, R.id.locationOff)
                if (locationOffView != null) {
                    val locationOff = LocationOffBinding.bind(locationOffView)
                    missingId = R.id.mapView
                    val mapView = ViewBindings.findChildViewById(view, R.id.mapView) as MapView?
                    if (mapView != null) {
                        // This cast expects the layout's root to be a CoordinatorLayout.
                        val root = view as CoordinatorLayout
                        missingId = R.id.toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbarView != null) {
                            val toolbar = ToolbarLayoutBinding.bind(toolbarView)
                            binding = StoreListMapBinding(root, bottomSheet, locationOff, mapView, toolbar)
                            return root
                        }
                    }
                }
            }
        }
        // For example, if the bottom sheet, container and location-off view are found but mapView
        // is not, missingId still holds R.id.mapView, and that name is reported.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // The map is cleared only if it ever became ready. An IllegalArgumentException from clear
        // is recorded and flushed instead of stopping view teardown.
        if (::gMap.isInitialized) {
            try {
                gMap.clear()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                ProbeHolder.flushAll()
            }
        }
        binding.container.onDestroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.container.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is set again on every resume, not only on creation.
        callback?.updateToolbar(SessionState.None, AppConfig.storeName)

        binding.container.onResume()

        // This covers returning from outside the app with location now on: my-location is enabled
        // and the header hidden, but only once the map exists.
        if (isLocationAvailable() && ::gMap.isInitialized) {
            gMap.isMyLocationEnabled = true
            binding.header.root.visibility = View.GONE
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The map view needs onCreate with the saved state before getMapAsync is called further
        // down.
        binding.container.onCreate(savedInstanceState)
        defaultIconViewBinding =
            ItemLayoutBinding2.inflateMapIcon(LayoutInflater.from(requireContext()))
        selectedIconViewBinding =
            DiscountCardBinding.inflate(LayoutInflater.from(requireContext()))
        // runBlocking waits on the calling thread until getAppVersion returns. The result is null
        // when the fragment has no context.
        val appVersion = runBlocking {
            context?.let {
                getAppVersion()
            }
        }

        val layoutManager = LinearLayoutManager(activity)
        // The rows' taps: ActionDispatcher's store kinds (a merged class that stays out of the build), written here.
        mAdapter = StoreListAdapter(appVersion?.appConfig?.directoryGasIcon, appVersion?.appConfig?.showBusinessLogo, object : FileSelector {
            // The view_store action always carries the store id. store_name is added only when the
            // name is not blank. Navigation to the feature happens only when the place has a
            // route.
            override fun onItemSelected(place: Place) { viewModel.viewModelScope.launch { viewModel.networkDataSource.api.saveActionMap(hashMapOf("action" to "view_store", "platform" to "Android", "store_id" to place.store.id.toString()).apply { place.store.name.takeUnless { it.isBlank() }?.let { put("store_name", it) } }) }; if (place.route != null) (activity as MainActivity?)?.navigateToFeature(Feature(place), null) }
            // Turning a row into the default clears the flag on every other row. For example, with
            // A as default, tapping B makes B true and A false, and sends B's id. Tapping B again
            // makes B false, changes no other row, and sends null.
            override fun onTitleClicked(place: Place, position: Int) { place.store.default_store = !place.store.default_store; mAdapter.currentList.filter { it != place && place.store.default_store && it.store.default_store }.forEach { it.store.default_store = false }; mAdapter.notifyDataSetChanged(); viewModel.viewModelScope.launch { viewModel.networkDataSource.api.setDefaultStore(if (place.store.default_store) place.store.id.toString() else null) } }
            // The update requests the opposite of the row's current favourite state.
            override fun onFavoriteClicked(place: Place, position: Int) { viewModel.viewModelScope.launch { StoreFavoriteUpdater(viewModel, place.id, !place.store.user_favorite).update() } }
        })

        binding.body.icon.extra.layoutManager = layoutManager
        binding.body.icon.extra.adapter = mAdapter

        val backgroundColor = resources.getColor(android.R.color.white)
        val themeColor = Color.parseColor(AppConfig.themeColor)
        val bottomSheetBehavior = BottomSheetBehavior.from(binding.body.amountInput)

        // A missing bottom bar config is passed to fromType as an empty string.
        val bottomBar = appVersion?.featuresData?.bottomBarConfig?.bottomBar ?: ""
        val screenType = BubbleStyle.fromType(bottomBar)
        val screenTypeFilter = requireArguments().getString("SCREEN_TYPE")
        // The peek fraction is 0.45 only for a rounded floating bottom bar combined with a
        // SCREEN_TYPE argument equal to PRIMARY; every other case uses 0.35.
        val peek =
            if (screenType == BubbleStyle.ROUNDED_FLOATING && screenTypeFilter == ButtonPriority.PRIMARY.toString()) 0.45 else 0.35

        // Posting to the root defers the peek calculation until after onViewCreated has returned.
        binding.root.post(
            PeekHeightRunnable(
                bottomSheetBehavior, this, peek
            )
        )



        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        binding.body.subject.setBackgroundColor(backgroundColor)

        binding.body.subIcon.setBackgroundColor(resources.getColor(android.R.color.white)) // Normal tab background
        binding.body.subIcon.setTabTextColors(
            ColorStateList.valueOf(themeColor)
        )
        binding.body.subIcon.setSelectedTabIndicatorColor(themeColor)

        // This is true when SCREEN_TYPE is absent or is anything other than PRIMARY. In that case
        // the toolbar action is 1, and its non-zero callback opens the filters tab; with 0 it goes
        // back.
        val screenTypeFilterCheck =
            requireArguments().getString("SCREEN_TYPE") != ButtonPriority.PRIMARY.toString()
        binding.underline.root.setTitleWithActions(
            if (requireArguments().getString("id") != null) "Participating Stores" else AppConfig.storeName,
            if (screenTypeFilterCheck) 1 else 0, { if (it != 0) (activity as MainActivity?)?.navigateToTab(MenuItem2.STORE_FILTERS) else requireActivity().onBackPressedDispatcher.onBackPressed() })

        binding.underline.root.setBadgeCount(0, true)

        // The header shows only while location is unavailable. Tapping it starts the permission
        // flow, and the result callback checks again.
        binding.header.root.visibility =
            if (!isLocationAvailable()) View.VISIBLE else View.GONE
        binding.header.content.setTextColor(Color.parseColor(AppConfig.themeColor))

        val launcher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // After the started activity returns, the map and the header are updated only if
                // location is now available.
                if (isLocationAvailable()) {
                    if (::gMap.isInitialized) {
                        gMap.isMyLocationEnabled = true
                    }
                    binding.header.root.visibility = View.GONE
                }
            }
        binding.header.content.setOnClickListener {
            locationPermissionLauncher(requireActivity(), launcher)
        }

        // Checked is listed first. The checked list colours the checked state with the theme and
        // the unchecked state white, and the unchecked list inverts this. Both lists go to
        // MapReadyCallback.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked), // Checked state
            intArrayOf(-android.R.attr.state_checked) // Unchecked state
        )

        val checkedColors = intArrayOf(
            Color.parseColor(AppConfig.themeColor),
            Color.WHITE
        )

        val uncheckedColors = intArrayOf(
            Color.WHITE,
            Color.parseColor(AppConfig.themeColor)
        )

        val checkedColorStateList = ColorStateList(states, checkedColors)
        val uncheckedColorStateList = ColorStateList(states, uncheckedColors)
        binding.body.codeContainer.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        binding.body.label.setTextColor(Color.parseColor(AppConfig.themeColor))
        // The code input collapses the sheet and the label expands it.
        binding.body.codeInput.setOnClickListener {
            BottomSheetBehavior.from(binding.body.amountInput).state = BottomSheetBehavior.STATE_COLLAPSED
        }
        binding.body.label.setOnClickListener {
            BottomSheetBehavior.from(binding.body.amountInput).state = BottomSheetBehavior.STATE_EXPANDED
        }
        binding.body.codeInput.imageTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))



        binding.container.getMapAsync(
            MapReadyCallback(
                this,
                appVersion,
                uncheckedColorStateList,
                checkedColorStateList
            )
        )

        // Once: back from the filters the view is built again and shows what they applied.
        if (isFirstLoad) { isFirstLoad = false
        // A store id argument takes precedence. Next, route_additional_data is parsed as JSON, and
        // its coordinates are replaced with the current location. With neither argument, an
        // unfiltered fetch runs.
        if (requireArguments().getString("id") != null) {
            viewModel.fetchFilteredStores(
                AppliedFiltersData(
                    locationManager.latitude(),
                    locationManager.longitude(),
                    null,
                    requireArguments().getString("id")
                )
            )
        } else if (requireArguments().getString("route_additional_data") != null) {
            val appliedFilter = Gson().fromJson(requireArguments().getString("route_additional_data"), AppliedFiltersData::class.java)
            appliedFilter.latitude = locationManager.latitude()
            appliedFilter.longitude = locationManager.longitude()
            viewModel.fetchFilteredStores(appliedFilter)
        } else {
            viewModel.fetchFilteredStores(null)
        } }

        // The tab listener is added after the initial tab colours are set up.
        binding.body.subIcon.addOnTabSelectedListener(StoreTabListener(this, 0))
    }

    fun selectPlace(
        place: Place, marker: Marker?
    ) {
        ProbeHolder.logDebug(place.toString())
        val latLng = LatLng(
            place.store.latitude,
            place.store.longitude
        )
        // An IllegalArgumentException from the icon swap or the scroll is recorded, and the camera
        // move below still runs.
        try {
            markerIcons(marker, place)
            scrollToSelectedStore(place)
        }catch (e: IllegalArgumentException){
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // viewModel.pageSize is passed to the camera update as the radius, together with the
        // screen width in pixels.
        val defaultMapRadius = viewModel.pageSize.toDouble()

        // If the place is already the one held in selectedPlace, the camera is left where it is.
        if (place != selectedPlace) {
            gMap.animateCamera(
                MapHelper.newCameraUpdate(
                    latLng,
                    resources.displayMetrics.widthPixels,
                    defaultMapRadius
                )
            )
        }
    }

    private fun markerIcons(marker: Marker?, place: Place) {
        // The previously selected marker gets its stored default icon back before the new marker
        // changes.
        if (selectedMarker != null) {
            selectedMarker?.setIcon(defaultIconDescriptor)
        }
        if (marker != null) {
            // When a marker is given, both bitmaps of the place must be non-null. Otherwise the
            // null check throws an exception that the catch in selectPlace does not handle.
            marker.setIcon(
                BitmapDescriptorFactory.fromBitmap(place.selectedIcon!!)
            )
            selectedMarker = marker
            // The new marker's default icon is stored so the next selection can restore it.
            defaultIconDescriptor = BitmapDescriptorFactory.fromBitmap(
                place.defaultIcon!!
            )
        }
    }

    private fun scrollToSelectedStore(place: Place) {
        // Rows are matched by id, not by equality. When no row matches, the list is left
        // unchanged.
        val selectedIndex = mAdapter.currentList.indexOfFirst { it.id == place.id }

        if (selectedIndex != -1) {
            val previousSelected = mAdapter.selectedPosition
            mAdapter.selectedPosition = selectedIndex

            // Both rows are notified so the old one loses its highlight. Offset 0 scrolls the
            // selected row to the top of the list.
            mAdapter.notifyItemChanged(previousSelected)
            mAdapter.notifyItemChanged(mAdapter.selectedPosition)
            (binding.body.icon.extra.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                selectedIndex, 0
            )
        }
    }
}
