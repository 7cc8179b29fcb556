/*
 * Shows stores on a Google map with a bottom-sheet list, works out each store's distance from the
 * device, highlights the nearest one, and narrows the list to stores near a route once directions
 * to a picked place arrive. onCreateView binds the layout and onViewCreated builds the adapter,
 * bottom sheet, search field and location banner, then asks for the map. Its ready callback stores
 * gMap and observes the view model's places and route, and each change resubmits the list and
 * calls showStores. showStores redraws every marker, and focusOnStore keeps the selected marker
 * icon, the list selection and the camera in step. locationManager must be set before showStores,
 * isLocationAvailable or onViewCreated run, and the map-dependent members need the map callback to
 * have run.
 */
package app.storemap

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.recyclerview.widget.LinearLayoutManager

import app.coroutines.BaseFragment
import app.storemap.StoreMarkerTarget
import app.storemap.StoreTabListener
import app.core7.decodePolyline
import androidx.core.content.ContextCompat
import app.config4.AppConfig
import app.config4.SessionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.store.LoyaltyPrefsRepository
import app.binding.AgeGateBinding
import app.binding.DiscountCardBinding
import app.binding.ItemLayoutBinding2
import app.binding.LocationOffBinding
import app.binding.StoreListBottomSheetBinding
import com.google.gson.Gson
import app.location.LocationManager2
import app.probe.ProbeHolder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.Marker
import com.torlarel.app.map.model.Route
import app.support2.MapHelper
import retrofit2.awaitResponse
import com.google.android.gms.maps.model.MarkerOptions
import app.feed.ui.FieldTextWatcher
import app.api.RtServices
import app.activity.callbacks.ToolbarUpdater
import app.util.DimensionUtils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import app.support2.DrawableBitmaps
import app.support2.LocationUtil
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ItemClickHandler
import com.torlarel.app.model.AppVersion
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.Place

import java.util.ArrayList

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking

/**
 * The optional toolbarUpdater is only used in onResume to set the toolbar to the store name with
 * SessionState.None.
 */
class StoreNavigationMapFragment(val toolbarUpdater: ToolbarUpdater? = null) :
    BaseFragment(22) {

    /**
     * Assigned once in onCreateView; the lifecycle methods and onViewCreated all read it
     * afterwards, so none of them may run before onCreateView succeeds.
     */
    lateinit var binding: AgeGateBinding
    /**
     * Filled by showStores with every marker the map accepted and emptied at its start;
     * fitBoundsPoints reads it to frame the camera.
     */
    val markers = ArrayList<Marker>()
    val viewModel: StoreSearchViewModel by activityViewModels()
    /**
     * Created in onViewCreated; focusOnStore and the marker-tap listener look stores up in its
     * currentList.
     */
    lateinit var mAdapter: StoreListAdapter
    /**
     * Assigned only inside the getMapAsync callback; onDestroyView and onResume check
     * isInitialized before touching it.
     */
    lateinit var gMap: GoogleMap
    /**
     * Created together with the map and used by the route observer to draw the route polyline.
     */
    var routeLayer: com.torlarel.app.map.RouteLayer? = null
    lateinit var locationManager: LocationManager2
    lateinit var searchPresenter: RtServices
    /**
     * Both icon template bindings are inflated in onViewCreated and recoloured with the primary
     * colour in loadMarkerIcon.
     */
    lateinit var defaultIconViewBinding: ItemLayoutBinding2
    lateinit var selectedIconViewBinding: DiscountCardBinding
    /**
     * The place with the smallest distValue from the last showStores pass with location on;
     * focusOnStore skips the camera move for it because showStores already centred on the device.
     */
    var nearestPlace: Place? = null

    /**
     * Lets the fit-to-markers camera move in showStores happen only once; it is set to false right
     * after that move.
     */
    var shouldFitBounds = true
    /**
     * selectedMarker and defaultIconDescriptor work as a pair: on the next focus the old marker
     * gets its default icon back before the new one is highlighted.
     */
    var selectedMarker: Marker? = null
    var defaultIconDescriptor: BitmapDescriptor? = null
    lateinit var placesClient: PlacesClient
    var ready = true
    /**
     * The list most recently submitted to the adapter and drawn on the map: all places, or only
     * those along the route once a route exists.
     */
    var storeList: List<Place> = emptyList()
    /** The place search's last predictions, in the order of the suggestions (set by the search's watcher, read by the pick). */
    var autocompletePredictions: List<AutocompletePrediction> = emptyList()

    /**
     * Collects the points the camera should frame: every marker position plus the device position.
     */
    private fun fitBoundsPoints(): List<LatLng?> {
        val points = ArrayList<LatLng?>()
        if (markers.isNotEmpty()) {
            markers.forEach {
                points.add(it.position)
            }
        }
        // A coordinate of exactly 0.0 counts as no fix, so the device point is added only when
        // both latitude and longitude are non-zero.
        if (locationManager.currentLatitude() != 0.0 && locationManager.currentLongitude() != 0.0) {
            points.add(
                LatLng(
                    locationManager.currentLatitude(),
                    locationManager.currentLongitude(),
                ),
            )
        }
        return points
    }

    // Great-circle distance between two points, in meters
    fun getDistanceBetweenPoints(from: LatLng, to: LatLng): Double {
        // Haversine formula on a spherical Earth. Example: two points 0.01° of latitude apart on
        // one meridian give a half-angle of 8.7266e-5 rad, so a ≈ 7.6e-9 and the result is 2 ×
        // 8.7266e-5 × 6371009 ≈ 1112 m.
        val earthRadius = 6371009.0 // meters
        val fromLat = Math.toRadians(from.latitude)
        val fromLng = Math.toRadians(from.longitude)
        val toLat = Math.toRadians(to.latitude)
        val lngDiff = fromLng - Math.toRadians(to.longitude)
        val sinLat = sin((fromLat - toLat) * 0.5)
        val sinLng = sin(lngDiff * 0.5)
        val a = cos(toLat) * (cos(fromLat) * (sinLng * sinLng)) + sinLat * sinLat
        return asin(sqrt(a)) * 2 * earthRadius
    }

    /**
     * Rebuilds the map for the given places: clears old markers, fills each place's distance
     * fields when location is available, adds one marker per place with a default or remotely
     * loaded icon, and focuses the nearest or default store.
     */
    fun showStores(places: List<Place>) {
        // Starts at Float.MAX_VALUE so the first place with a finite distance becomes the nearest.
        var nearest = Float.MAX_VALUE
        if (::gMap.isInitialized) {
            // An IllegalArgumentException from clearing the map is reported to Crashlytics and the
            // probe, and the redraw still goes on.
            try {
                gMap.clear()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                ProbeHolder.logError()
            }
        }
        markers.clear()
        val srcLoc = Location("src_loc")
        srcLoc.longitude = locationManager.currentLongitude()
        srcLoc.latitude = locationManager.currentLatitude()

        // Distances, the nearest store and the camera move on the device happen only with GPS on
        // and fine-location permission granted; otherwise distString and distValue keep their
        // earlier values.
        if (isLocationAvailable()) {
            for (place in places) {
                val destLoc = Location("dst_loc")
                // If reading the store coordinates throws, the destination falls back to the
                // device position, which gives a distance of 0 and makes that place the nearest.
                try {
                    destLoc.longitude = place.store.longitude.toFloat().toDouble()
                    destLoc.latitude = place.store.latitude.toFloat().toDouble()
                } catch (e: Exception) {
                    destLoc.longitude = srcLoc.longitude
                    destLoc.latitude = srcLoc.latitude
                }
                place.distString = LocationUtil.formatDistanceMiles(srcLoc, destLoc)
                place.distValue = LocationUtil.distanceMeters(srcLoc, destLoc)
                // The comparison is strict, so on a tie the earlier place in the list stays
                // nearest.
                if (place.distValue < nearest) {
                    nearest = place.distValue
                    nearestPlace = place
                }
            }

            val padding = viewModel.cameraPadding

            // Centres on the device, not on the nearest store, using the screen width and the view
            // model's camera padding.
            gMap.animateCamera(
                MapHelper.newCameraUpdate(
                    LatLng(
                        srcLoc.latitude,
                        srcLoc.longitude,
                    ),
                    resources.displayMetrics.widthPixels,
                    padding,
                ),
            )
        }

        // The default marker icon comes from the store-location drawable, cast to GradientDrawable
        // and filled with the primary colour. The cast throws if the resource is any other
        // drawable type.
        val drawable = resources.getDrawable(R.drawable.ic_store_location, null)
        val shape = drawable as GradientDrawable
        shape.setColor(Color.parseColor(AppConfig.primaryColor))
        val bmpInfoWindow = DrawableBitmaps.fromDrawable(shape)
        // SRC_IN keeps the alpha of each pixel and swaps in the primary colour, so drawing the
        // marker bitmap onto its own canvas recolours its opaque pixels in place. Canvas(bmp)
        // needs a mutable bitmap.
        val extraOverlayP = Paint()
        extraOverlayP.colorFilter = PorterDuffColorFilter(
            Color.parseColor(
                AppConfig.primaryColor,
            ),
            PorterDuff.Mode.SRC_IN,
        )
        val bmp = DrawableBitmaps.fromResource(context, R.drawable.ic_location_marker_map)
        val canvas = Canvas(bmp)
        canvas.drawBitmap(bmp, 0f, 0f, extraOverlayP)
        // A single descriptor is shared by every marker that uses the default icon.
        val bd = BitmapDescriptorFactory.fromBitmap(bmpInfoWindow)
        places.forEach { place ->
            val position = LatLng(
                place.store.latitude,
                place.store.longitude,
            )

            val options = MarkerOptions()
            options.position(position)
            // addMarker can return null; that marker is then left out of markers, but the icon
            // branch below still runs with a null marker.
            val marker = gMap.addMarker(options)
            if (marker != null) {
                markers.add(
                    marker,
                )
            }
            // Stores with their own map icon get it loaded asynchronously by Glide, so their icons
            // and any focus that follows arrive after showStores returns.
            if (place.store.map?.icon != null) {
                loadMarkerIcon(
                    place,
                    marker,
                    place == nearestPlace,
                )
            } else {
                // Each place keeps both bitmaps so that focusOnStore can switch between the
                // default and selected icons later.
                place.defaultIcon = bmpInfoWindow
                try {
                    marker?.setIcon(bd)
                    place.selectedIcon = bmp
                    // Focus goes to the nearest place, or, when no nearest place was found because
                    // location is unavailable, to each place flagged as the default store.
                    if ((place == nearestPlace) || (nearestPlace == null && place.store.default_store)
                    ) {
                        focusOnStore(place, marker)
                    }
                } catch (e: IllegalArgumentException) {
                    ProbeHolder.logError()
                }
            }
        }

        // Frames all markers only when no location-based centring happened, nothing is selected
        // yet, and this is the first time.
        if (markers.isNotEmpty() && nearestPlace == null &&
            viewModel.selectedStore == null && shouldFitBounds && !isLocationAvailable()
        ) {
            val latLngList = fitBoundsPoints()
            gMap.animateCamera(
                MapHelper.zoomToMarkers(
                    latLngList,
                    requireContext(),
                    DimensionUtils.dpToPx(requireContext(), 32).toInt(),
                ),
            )
            shouldFitBounds = false
        }
    }

    /**
     * Recolours both marker-icon template views with the primary colour, then hands the store's
     * icon URL to Glide with a StoreMarkerTarget that gets the place, the 8dp radius, the marker
     * and whether this is the nearest store.
     */
    fun loadMarkerIcon(place: Place, marker: Marker?, isNearstStore: Boolean) {
        val dimension = resources.getDimension(R.dimen.radius_8dp)
        val colorStateList = ColorStateList.valueOf(Color.parseColor(AppConfig.primaryColor))
        (defaultIconViewBinding.valueView as View).backgroundTintList = colorStateList
        defaultIconViewBinding.root.clipToOutline = true
        (defaultIconViewBinding.overlayView as View).backgroundTintList = colorStateList
        (defaultIconViewBinding.badgeView as ImageView).setColorFilter(Color.parseColor(AppConfig.primaryColor))
        (selectedIconViewBinding.root as View).backgroundTintList = colorStateList
        selectedIconViewBinding.iconBackground.backgroundTintList = colorStateList
        selectedIconViewBinding.selectedIcon.setStrokeColor(colorStateList)
        selectedIconViewBinding.arrowIcon.setColorFilter(Color.parseColor(AppConfig.primaryColor))
        selectedIconViewBinding.labelView.setTextColor(Color.parseColor(AppConfig.primaryColor))

        // The bitmap is delivered to the target asynchronously; nothing here waits for it.
        val requestBuilder = Glide.with(requireContext()).asBitmap().load(place.store.map?.icon)
        requestBuilder.into(
            StoreMarkerTarget(this, place, dimension, marker, isNearstStore, 1),
        )
    }

    /**
     * Binds the layout by hand; the returned root is the CoordinatorLayout held in binding.
     */
    @SuppressLint("DefaultLocale")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_store_list_navigation_map, container, false)
        // Bind the layout's child views; the first missing one is reported below
        var id = R.id.bottomSheetContainer
        val bottomSheetView = ViewBindings.findChildViewById<View>(view, R.id.bottomSheetContainer)
        if (bottomSheetView != null) {
            val bottomSheetContainer = StoreListBottomSheetBinding.bind(bottomSheetView)
            // This container ID comes from a different R class than the others, and the view it
            // finds is only checked for presence; it is not kept in the binding.
            id = com.instabug.all.R.id.container
            if (ViewBindings.findChildViewById<FrameLayout>(view, com.instabug.all.R.id.container) != null) {
                id = R.id.dropdownContainer
                val dropdownContainer = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.dropdownContainer)
                if (dropdownContainer != null) {
                    id = R.id.dropdownField
                    val dropdownField =
                        ViewBindings.findChildViewById<MaterialAutoCompleteTextView>(view, R.id.dropdownField)
                    if (dropdownField != null) {
                        id = R.id.iv_back
                        val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                        if (ivBack != null) {
                            id = R.id.iv_back2
                            val ivBack2 = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back2)
                            if (ivBack2 != null) {
                                id = R.id.iv_dismiss
                                val ivDismiss = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_dismiss)
                                if (ivDismiss != null) {
                                    id = R.id.locationOff
                                    val locationOffView = ViewBindings.findChildViewById<View>(view, R.id.locationOff)
                                    if (locationOffView != null) {
                                        val locationOff = LocationOffBinding.bind(locationOffView)
                                        id = R.id.mapView
                                        val mapView = ViewBindings.findChildViewById<MapView>(view, R.id.mapView)
                                        if (mapView != null) {
                                            id = R.id.mini_toolbar
                                            val miniToolbar =
                                                ViewBindings.findChildViewById<LinearLayout>(view, R.id.mini_toolbar)
                                            if (miniToolbar != null) {
                                                // Throws ClassCastException if the layout root is
                                                // not a CoordinatorLayout.
                                                val root = view as CoordinatorLayout
                                                id = R.id.searchContainer
                                                val searchContainer =
                                                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.searchContainer)
                                                if (searchContainer != null) {
                                                    binding = AgeGateBinding(
                                                        root,
                                                        bottomSheetContainer,
                                                        dropdownContainer,
                                                        dropdownField,
                                                        ivBack,
                                                        ivBack2,
                                                        ivDismiss,
                                                        locationOff,
                                                        mapView,
                                                        miniToolbar,
                                                        searchContainer,
                                                        2,
                                                    )
                                                    return binding.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; the resource name of the last tried ID goes
        // into the NullPointerException message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Clears the map before MapView.onDestroy so markers and overlays go first; the same exception
     * handling as in showStores applies.
     */
    override fun onDestroyView() {
        if (::gMap.isInitialized) {
            try {
                gMap.clear()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                ProbeHolder.logError()
            }
        }
        binding.mapView.onDestroy()
        super.onDestroyView()
    }

    /**
     * MapView needs its host's lifecycle calls forwarded; pause and resume are passed on here.
     */
    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        toolbarUpdater?.update(SessionState.None, AppConfig.storeName)
        binding.mapView.onResume()

        if (isLocationAvailable()) {
            if (::gMap.isInitialized) {
                gMap.isMyLocationEnabled = true
                binding.locationOff.container.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the current places lying within 8046.7 m of any decoded vertex of the route's
     * overview polyline, comparing against the points themselves and not the segments between
     * them. Returns an empty list when there is no route or no places.
     */
    fun getStoresAlongRoute(): List<Place> {
        val route = viewModel.route.value ?: return emptyList()
        val points = decodePolyline(route.overviewPolyline)

        viewModel.places.value?.let { places ->
            return places.filter { place ->
                val storeLocation = LatLng(place.store.latitude, place.store.longitude)
                // any stops at the first vertex close enough, so a store near the start of the
                // route costs few distance calls.
                points.any { point ->
                    val distInMeters = getDistanceBetweenPoints(storeLocation, point)
                    // about 5 miles
                    return@any distInMeters <= 8046.7
                }
            }
        }
        return emptyList()
    }

    /**
     * The picked place's directions from the device (another version's body of it is AppSuspendLambda kind 14, out in AppSuspendLambdaOtherVersion): only status
     * "OK" sets the route, whose observer lists the stores along it, marks them and draws it; failures are only printed.
     */
    suspend fun onLocationInMap(placeId: String) {
        // Uses latitude()/longitude(), not the currentLatitude() pair used elsewhere, as the
        // origin.
        try {
            val origin = LatLng(locationManager.latitude(), locationManager.longitude())
            // An empty body fails the !! check, and empty routes or legs fail the [0] indexing;
            // all of these fall through to the generic catch and are printed.
            val directions = RtServices.rtService.getDirections(MapHelper.buildDirectionsUrl(requireContext(), origin, placeId)).awaitResponse().body()!!
            if (directions.status == "OK") {
                val leg = directions.routes[0].legs[0]
                // The route keeps fixed labels, the first leg's start and end coordinates, and the
                // encoded overview polyline that getStoresAlongRoute decodes.
                viewModel.route.value = Route("A", "B", leg.startLocation.lat, leg.startLocation.lng, leg.endLocation.lat, leg.endLocation.lng, directions.routes[0].overviewPolyline.points)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels rather than having
            // it swallowed by the catch below.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Highlights one store: restores the previous marker's default icon, gives this marker the
     * selected icon, marks and scrolls to the store's row, and moves the camera unless this is the
     * nearest place.
     */
    fun focusOnStore(place: Place, marker: Marker?) {
        ProbeHolder.logDebug(place.toString())
        val selectedLocation = LatLng(
            place.store.latitude,
            place.store.longitude,
        )

        try {
            // With a null marker (a tap in the list) the previous marker is still reset, but
            // selectedMarker and defaultIconDescriptor keep their old values.
            selectedMarker?.setIcon(defaultIconDescriptor)
            marker?.let {
                it.setIcon(BitmapDescriptorFactory.fromBitmap(place.selectedIcon!!))
                selectedMarker = it
                defaultIconDescriptor = BitmapDescriptorFactory.fromBitmap(place.defaultIcon!!)
            }
            // Rows are matched by id. Both the old and the new row are notified so the adapter
            // rebinds them, and the new row is scrolled to the top of the list. A store that is
            // not listed leaves the list untouched.
            val position = mAdapter.currentList.indexOfFirst { it.id == place.id }
            if (position != -1) {
                val previousPosition = mAdapter.selectedPosition
                mAdapter.selectedPosition = position
                mAdapter.notifyItemChanged(previousPosition)
                mAdapter.notifyItemChanged(mAdapter.selectedPosition)
                val layoutManager =
                    binding.bottomSheetContainer.listLayout.recyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        val padding = viewModel.cameraPadding
        if (place != nearestPlace) {
            gMap.animateCamera(
                MapHelper.newCameraUpdate(
                    selectedLocation,
                    resources.displayMetrics.widthPixels,
                    padding,
                ),
            )
        }
    }

    /**
     * True only when the GPS provider is enabled and fine-location permission is granted;
     * coarse-only permission or network-only location gives false.
     */
    fun isLocationAvailable(): Boolean {
        val permissionState =
            ContextCompat.checkSelfPermission(requireContext(), "android.permission.ACCESS_FINE_LOCATION")
        return locationManager.systemManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
            permissionState == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.mapView.onCreate(savedInstanceState)
        defaultIconViewBinding = ItemLayoutBinding2.inflateMapIcon(LayoutInflater.from(requireContext()))
        selectedIconViewBinding = DiscountCardBinding.inflate(LayoutInflater.from(requireContext()))

        // runBlocking holds the main thread until getAppVersion returns; a null version leaves
        // both adapter options null.
        val version: AppVersion? = runBlocking { getAppVersion() }
        mAdapter = StoreListAdapter(
            version?.appConfig?.directoryGasIcon,
            version?.appConfig?.showBusinessLogo,
            // The row's own tap (item_layout) focuses its store; the row's other views do nothing here.
            object : FileSelector { override fun onItemSelected(place: Place) = focusOnStore(place, null)
                override fun onTitleClicked(place: Place, position: Int) {}; override fun onFavoriteClicked(place: Place, position: Int) {} },
        )

        // The sheet opens in route mode with only the title shown; tapping actionText switches it
        // to tab mode.
        binding.bottomSheetContainer.tabLayout.visibility = View.GONE
        binding.bottomSheetContainer.tabsContainer.visibility = View.GONE
        binding.bottomSheetContainer.titleText.visibility = View.VISIBLE
        binding.bottomSheetContainer.titleText.text = "Stores along route"
        binding.bottomSheetContainer.headerLayout.setBackgroundTintList(
            ColorStateList.valueOf(
                requireContext().getColor(
                    R.color.RT_MAIN_BACKGROUND,
                ),
            ),
        )
        binding.ivBack.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.ivBack2.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding.bottomSheetContainer.listLayout.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.bottomSheetContainer.listLayout.recyclerView.adapter = mAdapter
        val white = resources.getColor(android.R.color.white)
        val greenSegment = Color.parseColor(AppConfig.primaryColor)

        val bottomSheetBehavior = BottomSheetBehavior
            .from(binding.bottomSheetContainer.sheetLayout)
        // Posted so the root has been measured; peek height is the root height minus 80dp. For
        // example, a 2000px root at density 3 gives a peek of 2000 − 240 = 1760px.
        binding.root.post {
            val listHeight =
                binding.root.measuredHeight - DimensionUtils.dpToPx(requireContext(), 80).toInt()
            bottomSheetBehavior.peekHeight = listHeight
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        // The dismiss icon opens the sheet fully and swaps the back and dismiss icons for the
        // search frame.
        binding.ivDismiss.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            binding.ivBack2.visibility = View.GONE
            binding.ivDismiss.visibility = View.GONE
            binding.bottomSheetContainer.searchFrame.visibility = View.VISIBLE
            binding.dropdownField.requestFocus()
        }

        binding.bottomSheetContainer.searchFrame.setBackgroundColor(white)
        binding.bottomSheetContainer.tabLayout.setBackgroundColor(resources.getColor(android.R.color.white))
        binding.bottomSheetContainer.tabLayout.setTabTextColors(ColorStateList.valueOf(greenSegment))
        binding.bottomSheetContainer.tabLayout.setSelectedTabIndicatorColor(greenSegment)

        binding.locationOff.container.visibility = if (!isLocationAvailable()) View.VISIBLE else View.GONE
        binding.locationOff.enableLocationText.setTextColor(Color.parseColor(AppConfig.primaryColor))
        // The result callback is empty; the banner and the my-location layer are re-evaluated in
        // onResume instead.
        val requestPermissionLauncher = registerForActivityResult(RequestMultiplePermissions()) {
        }

        binding.locationOff.enableLocationText.setOnClickListener {
            requestPermissionLauncher.launch(LOCATION_PERMISSIONS)
        }
        binding.bottomSheetContainer.progressBar.setIndeterminateTintList(
            ColorStateList.valueOf(Color.parseColor(AppConfig.primaryColor)),
        )
        binding.bottomSheetContainer.actionText.setTextColor(Color.parseColor(AppConfig.primaryColor))
        binding.bottomSheetContainer.clearButton.setOnClickListener { v: View? ->
            binding.dropdownField.setText("")
            binding.dropdownField.requestFocus()
        }

        // Shows the tabs and header for searching, and shows the progress bar while the search
        // field is still empty.
        binding.bottomSheetContainer.actionText.setOnClickListener { v: View? ->
            binding.bottomSheetContainer.titleText.visibility = View.GONE
            binding.bottomSheetContainer.headerLayout.setBackgroundColor(white)
            binding.dropdownField.requestFocus()
            binding.dropdownContainer.requestFocus()
            binding.bottomSheetContainer.tabLayout.visibility = View.VISIBLE
            binding.bottomSheetContainer.tabsContainer.visibility = View.VISIBLE
            if (binding.dropdownField.text.isEmpty()) {
                binding.bottomSheetContainer.progressBar.visibility = View.VISIBLE
            }
        }
        binding.bottomSheetContainer.clearButton.imageTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.primaryColor))

        // The map's ready callback (MapReadyCallback2 is another version's, on another binding and members, and stays out), here:
        // the map and its route layer, my location, a marker tap focusing its store, the loading bar, and the stores (all of
        // them until a route is drawn, then those along it) with the route whenever either changes.
        binding.mapView.getMapAsync { map -> gMap = map; routeLayer = com.torlarel.app.map.RouteLayer(requireContext(), map); map.uiSettings.isMyLocationButtonEnabled = false
            if (isLocationAvailable()) { gMap.isMyLocationEnabled = true; gMap.uiSettings.isMyLocationButtonEnabled = true }
            // Taps find the row whose store coordinates equal the marker position exactly.
            // Returning true consumes the tap, so the map's default info window and camera move do
            // not happen.
            map.setOnMarkerClickListener { marker -> mAdapter.currentList.firstOrNull { it.store.latitude == marker.position.latitude && it.store.longitude == marker.position.longitude }?.let { focusOnStore(it, marker) }; true }
            viewModel.loading.observe(viewLifecycleOwner) { binding.bottomSheetContainer.progressBar.visibility = if (it == true) View.VISIBLE else View.GONE }
            // While a route exists, every new place list is filtered to the stores along it before
            // it is shown.
            viewModel.places.observe(viewLifecycleOwner) { places -> storeList = if (viewModel.route.value == null) places.orEmpty() else getStoresAlongRoute(); mAdapter.submitList(storeList); showStores(storeList) }
            // A null route is ignored, so clearing it leaves the current list and markers as they
            // are.
            viewModel.route.observe(viewLifecycleOwner) { route -> if (route != null) { storeList = getStoresAlongRoute(); mAdapter.submitList(storeList); showStores(storeList); routeLayer?.showRoute(route, true) } } }
        // The first load depends on the arguments: an "id" filters by entity at the device
        // position. Otherwise "route_additional_data" is parsed from JSON and its coordinates are
        // overwritten with the device's. With neither, the load has no filter.
        if (requireArguments().getString("id") != null) {
            viewModel.loadStores(
                AppliedFiltersData(
                    latitude = locationManager.currentLatitude(),
                    longitude = locationManager.currentLongitude(),
                    entity_id = requireArguments().getString("id"),
                ),
            )
        } else if (requireArguments().getString("route_additional_data") != null) {
            val data: AppliedFiltersData =
                Gson().fromJson(
                    requireArguments().getString("route_additional_data"),
                    AppliedFiltersData::class.java,
                )
            data.latitude = locationManager.currentLatitude()
            data.longitude = locationManager.currentLongitude()
            viewModel.loadStores(data)
        } else {
            viewModel.loadStores(null)
        }

        binding.bottomSheetContainer.tabLayout.addOnTabSelectedListener(StoreTabListener(this, 1))

        // Address suggestions for the search field
        val suggestions: ArrayList<Any> = ArrayList()
        val arrayAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            suggestions,
        )
        binding.dropdownField.setAdapter(arrayAdapter)
        // Suggestions drop down only once at least two characters are typed.
        binding.dropdownField.threshold = 2
        binding.dropdownField.addTextChangedListener(
            FieldTextWatcher(3, this, arrayAdapter),
        )
        // The end icon empties the field, drops focus and hides the whole search container.
        binding.dropdownContainer.setEndIconOnClickListener {
            binding.dropdownField.text?.clear()
            binding.dropdownField.clearFocus()
            binding.dropdownContainer.visibility = View.GONE
        }

        // Set listener for address selection
        binding.dropdownField.setOnItemClickListener(
            ItemClickHandler(this, bottomSheetBehavior, 1),
        )
        // Places.createClient throws IllegalStateException unless the Places SDK was initialised
        // earlier.
        placesClient = Places.createClient(requireContext())
    }

    companion object {
        /**
         * Both coarse and fine location are requested together, although isLocationAvailable only
         * checks for fine.
         */
        private val LOCATION_PERMISSIONS: Array<String> = arrayOf(
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
        )
    }
}
