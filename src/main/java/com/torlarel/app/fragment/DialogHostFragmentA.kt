/*
 * Builds a store detail screen from a StoreData: a map with a tinted marker, a draggable bottom
 * sheet with address, phone, distance, logo and info sections, and optional driving or walking
 * directions. onCreateView looks up every required view and bundles them into a ScreenBinding.
 * onViewCreated then reads the views back from that binding to theme them, fill them and attach
 * listeners, so it depends on onCreateView having finished. mapEnabled is fixed in onCreate, and
 * the same flag decides whether the map is set up and whether lifecycle calls are forwarded to the
 * MapView. requestDirections sends the route request, and ServiceHelper handles the reply.
 */
package com.torlarel.app.fragment

import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.location.Location
import android.os.Bundle
import com.torlarel.app.util.GaUtil
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.torlarel.app.map.RouteLayer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.viewbinding.ViewBindings
import app.config4.AppConfig
import app.config4.PrefsStore
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.StoreData

import app.api.RtServices
import app.coroutines.BaseFragment
import app.coroutines.ClickHandler
import app.config4.DialogHelper
import app.binding.ScreenBinding
import app.binding.StoreDetailBinding
import app.core2.ServiceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.location.LocationManager2
import app.support2.DrawableBitmaps
import app.support2.LocationUtil
import app.support2.MapHelper
import android.transition.AutoTransition

/**
 * Shows a store's details, its map and directions to it.
 */
class DialogHostFragmentA constructor(val storeData: StoreData) : BaseFragment(12) {

    var routeLayer: RouteLayer? = null

    /**
     * Assigned only in onCreateView, so every later method that reads views through it must run
     * after that call.
     */
    lateinit var binding: ScreenBinding

    /**
     * Read both by the distance step and by requestDirections, so it has to be set before
     * onViewCreated runs.
     */
    lateinit var locationManager: LocationManager2

    lateinit var rtService: RtServices

    /**
     * Set once in onCreate and never changed after. onViewCreated, onResume, onPause and
     * onDestroyView all test it, so MapView lifecycle calls are made only when the map was
     * created.
     */
    var mapEnabled = false

    /** True when the fragment manager rebuilt the screen (after a rotation), without its store. */
    var storeLost = false

    /**
     * Passes an empty StoreData and raises storeLost, which makes onCreate remove this instance
     * again.
     */
    constructor() : this(StoreData()) { storeLost = true }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The removal uses commitAllowingStateLoss, so it still goes through if state has already
        // been saved.
        super.onCreate(savedInstanceState)
        // Whether the store navigator map feature is enabled
        mapEnabled = PrefsStore.getAppVersion().featuresData?.attributes?.storeNavigatorMap == true
        // The rebuilt screen has lost its store, so it goes.
        if (storeLost) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_store_detail, container, false)
        // Tracks the view being looked up so a missing one can be reported
        var missingId = R.id.background
        val background = ViewBindings.findChildViewById(view, R.id.background) as FrameLayout?
        if (background != null) {
            // Each id is stored just before its lookup. If a lookup returns null, the throw at the
            // end names that view; for example, a missing navigate button gives a message with
            // R.id.navigate's resource name.
            missingId = R.id.bottomSheetContainer
            val bottomSheetView = ViewBindings.findChildViewById<View>(view, R.id.bottomSheetContainer)
            if (bottomSheetView != null) {
                // The bottom sheet is a nested layout, so it gets its own StoreDetailBinding
                // instead of single fields.
                val bottomSheetContainer = StoreDetailBinding.bind(bottomSheetView)
                missingId = R.id.drive
                val drive = ViewBindings.findChildViewById(view, R.id.drive) as RadioButton?
                if (drive != null) {
                    missingId = R.id.mapParent
                    val mapParent = ViewBindings.findChildViewById(view, R.id.mapParent) as RelativeLayout?
                    if (mapParent != null) {
                        missingId = R.id.mapView
                        val mapView = ViewBindings.findChildViewById(view, R.id.mapView) as MapView?
                        if (mapView != null) {
                            missingId = R.id.navigate
                            val navigate = ViewBindings.findChildViewById(view, R.id.navigate) as Button?
                            if (navigate != null) {
                                missingId = R.id.navigationContainer
                                val navigationContainer =
                                    ViewBindings.findChildViewById(view, R.id.navigationContainer) as RadioGroup?
                                if (navigationContainer != null) {
                                    // The cast is unchecked: the inflated layout's root has to be
                                    // a CoordinatorLayout, otherwise this throws
                                    // ClassCastException.
                                    val root = view as CoordinatorLayout
                                    missingId = R.id.scrollBottomText
                                    val scrollBottomText =
                                        ViewBindings.findChildViewById(view, R.id.scrollBottomText) as TextView?
                                    if (scrollBottomText != null) {
                                        missingId = R.id.walk
                                        val walk = ViewBindings.findChildViewById(view, R.id.walk) as RadioButton?
                                        if (walk != null) {
                                            // binding is set only when all ten lookups succeed, so
                                            // no half-filled binding can exist.
                                            binding = ScreenBinding(
                                                root, background, bottomSheetContainer, drive, mapParent, mapView,
                                                navigate, navigationContainer, scrollBottomText, walk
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
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A separate HashMap is built for the analytics event, with the store id and name as
        // strings.
        val analyticsParams = HashMap<String, String>()
        analyticsParams["store_id"] = storeData.id.toString()
        analyticsParams["store_name"] = storeData.name.toString()
        GaUtil.trackGAEvent("View Store", analyticsParams)

        // The view lifecycle scope cancels this work when the view is destroyed, and
        // Dispatchers.IO keeps it off the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            recordStoreView()
        }


        // The views are taken back out of the binding by cast, so each field must hold a view of
        // the cast type or this throws ClassCastException.
        val mapParent = binding.drive as RelativeLayout
        val mapView = binding.flash as MapView
        val navigate = binding.previewView as Button
        val drive = binding.coupons_rec as RadioButton
        val walk = binding.subContainer as RadioButton
        val navigationContainer = binding.roadTrip as RadioGroup
        val sheet = binding.coupons_container as StoreDetailBinding
        // Apply the theme color to the map container and the navigation controls
        mapParent.clipToOutline = true
        (mapParent.background as GradientDrawable).cornerRadius = HorizontalSliderItem.dpToPx(requireContext(), 12).toFloat()
        (navigate.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        drive.setTextColor(Color.parseColor(AppConfig.themeColor))
        walk.setTextColor(Color.parseColor(AppConfig.themeColor))
        // compoundDrawables index 1 is the top drawable, and SRC_IN keeps its shape while painting
        // it in the theme color. Below, child 1 of each button's StateListDrawable gets a 1 dp
        // stroke in the same color.
        walk.compoundDrawables[1].setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN)
        drive.compoundDrawables[1].setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN)
        ((walk.background as StateListDrawable).constantState as DrawableContainer.DrawableContainerState?)?.children?.get(1).let {
            (it as GradientDrawable).setStroke(HorizontalSliderItem.dpToPx(requireContext(), 1), Color.parseColor(AppConfig.themeColor))
        }
        ((drive.background as StateListDrawable).constantState as DrawableContainer.DrawableContainerState?)?.children?.get(1).let {
            (it as GradientDrawable).setStroke(HorizontalSliderItem.dpToPx(requireContext(), 1), Color.parseColor(AppConfig.themeColor))
        }


        // Worked out once and passed to the map callback, which then knows whether location access
        // was granted.
        val permission = ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)

        if (mapEnabled) {
            // MapView needs onCreate forwarded before getMapAsync. onResume, onPause and
            // onDestroyView forward the rest, guarded by the same flag.
            mapView.onCreate(savedInstanceState)
            val paint = Paint()
            paint.colorFilter = PorterDuffColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN)
            val bitmap = DrawableBitmaps.fromResource(
                requireContext(),
                R.drawable.ic_location_marker_map
            )
            // Drawing into a bitmap with Canvas needs a mutable bitmap, and Canvas throws on an
            // immutable one.
            val canvas = Canvas(bitmap)
            // Drawing the bitmap onto itself through the SRC_IN filter keeps each pixel's alpha
            // but sets its color to the theme color, which tints the marker.
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

            mapView.getMapAsync(StoreMapReadyCallback(this, descriptor, permission))
        } else {
            // With the map off, its container is removed from the layout, so no map space is kept.
            mapParent.visibility = View.GONE
        }

        navigate.setOnClickListener(ClickHandler(this, 17))

        /** -------------------------------------------------------------------------------------------------------
         * Below initialized bottom sheet dialog
         */

        val sheetBehavior = BottomSheetBehavior.from(sheet.rootView)

        // View.post queues the TaskRunner on the UI thread, so it runs after this method returns
        // rather than during setup.
        binding.background.post(TaskRunner(0, sheetBehavior, this@DialogHostFragmentA))

        val params = HashMap<String,String>()
        params["store_id"] = storeData.id.toString()
        params["store_name"] = storeData.name

        // The store coordinates are captured once as floats, and the navigation button's lambda
        // converts them back to doubles.
        val latitude = storeData.latitude.toFloat()
        val longitude = storeData.longitude.toFloat()

        val locationData = storeData.locationData

        try {
            // Produces "A C, S Z" for address A, city C, state S and zip Z. Any exception while
            // building it leaves the fixed fallback text.
            sheet.txtBusinessLocation.text = String.format("%s %s, %s %s",
                locationData.address, locationData.city, locationData.state, locationData.zip)
        } catch (e: Exception) {
            sheet.txtBusinessLocation.text = "Failed to get address"
        }


        // We'll be populating the values of outlet in the ui with this data
        sheet.txtBusinessName.text = storeData.name

        try {
            // Color.parseColor throws on a malformed theme color. That case also falls to the
            // fallback text, even when the phone number itself is present.
            sheet.tvPhone.setTextColor(Color.parseColor(AppConfig.themeColor))
            sheet.tvPhone.text = locationData.display_phone
        } catch (e: Exception) {
            sheet.tvPhone.text = "Failed to get phone number."
        }


        // The distance is shown only with fine location granted; otherwise tvDist keeps whatever
        // text the layout gives it.
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // calculates the distance to the outlet
            val fromLocation = Location("src_loc")
            fromLocation.longitude = locationManager.longitude()
            fromLocation.latitude = locationManager.latitude()

            val toLocation = Location("dst_loc")
            try {
                // If the store coordinates can't be converted, the destination is set to the
                // origin, so the distance comes out as zero.
                toLocation.longitude = storeData.longitude.toFloat().toDouble()
                toLocation.latitude = storeData.latitude.toFloat().toDouble()
            } catch (w: Exception) {
                // If we fail to format the location we'll just make them appear to be the same
                toLocation.longitude = fromLocation.longitude
                toLocation.latitude = fromLocation.latitude
            }

            // LocationUtil turns the two points into a distance string in miles for the sheet.
            val distanceFormatted = LocationUtil.formatDistanceMiles(fromLocation, toLocation)
            sheet.tvDist.text = distanceFormatted
        }




        // Change the button color according to selected theme
        (sheet.btnNavigation.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        sheet.btnNavigation.setOnClickListener { DialogHelper.showStoreDialog(latitude.toDouble(), longitude.toDouble(), activity) }

        (sheet.btnCall.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        // The call dialog gets raw_phone, while the label above shows display_phone.
        sheet.btnCall.setOnClickListener { DialogHelper.showCallDialog(requireContext(), locationData.raw_phone) }
        (sheet.logo as ImageView).clipToOutline = true


        // Fetched from PrefsStore again here, and once more below for the directions setting.
        if (PrefsStore.getAppConfig().showBusinessLogo) {
            Glide
                .with(this)
                .load(storeData.logo)
                .into((sheet.logo as ImageView))
        } else {
                // If we don't show logos we make them disappear and set the size to 0
                var layoutParams = (sheet.logo as ImageView).layoutParams
                // Zero width and height hide the logo but keep it in the view tree.
                layoutParams.height = 0
                layoutParams.width = 0
                (sheet.logo as ImageView).layoutParams = layoutParams

                // With no logo, the name's start margin is removed so the name lines up with the
                // sheet's start edge.
                layoutParams = sheet.txtBusinessName.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.marginStart = 0
                sheet.txtBusinessName.layoutParams = layoutParams
        }

        val sectionData =  storeData.sectionData

        // A null section list hides the whole info area. An empty list keeps it visible but adds
        // no sections.
        if(sectionData != null) {
            // Enables the store info section to be displayed
            sheet.storeInfoContainer.visibility = View.VISIBLE
            // Clearing first stops sections from piling up if this setup runs again on the same
            // container.
            sheet.storeInfoContainer.removeAllViews()

            for (i in sectionData.indices) {
                val theme = sectionData[i]

                val layoutInflater = LayoutInflater.from(context)
                // Inflated with attachToRoot false and added by hand below, so the container's
                // layout params still apply.
                val sectionContainer = layoutInflater.inflate(R.layout.store_info_section, sheet.storeInfoContainer, false) as LinearLayout
                val sectionTitle = sectionContainer.findViewById<TextView>(R.id.sectionTitle)

                sectionTitle.text = theme.label

                sheet.storeInfoContainer.addView(sectionContainer)

                // Only the "table" type gets one row per entry. Every other type falls to the
                // two-per-row layout.
                if(theme.type == "table") {
                    for(k in theme.data.indices) {
                        val listTableData = theme.data[k]

                        val inflater = LayoutInflater.from(context)
                        val listTableSection = inflater.inflate(R.layout.item_list, sectionContainer, false) as LinearLayout
                        val listItem = listTableSection.findViewById<TextView>(R.id.item)

                        listItem.text = listTableData.label
                        // Label and content share one color string, and parseColor throws if that
                        // string is malformed.
                        listItem.setTextColor(Color.parseColor(listTableData.color))

                        val listValue = listTableSection.findViewById<TextView>(R.id.value)
                        listValue.text = listTableData.content
                        listValue.setTextColor(Color.parseColor(listTableData.color))

                        // The entry's underline flag picks a bold typeface here; no underline is
                        // drawn.
                        listItem.typeface = if(listTableData.underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                        listValue.typeface = if(listTableData.underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT

                        if(theme.data[k].highlight == true) {
                            // Alpha 20 out of 255 gives roughly 8% opacity over the theme color.
                            // Rows that aren't highlighted get plain white.
                            listTableSection.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 20))
                        } else {
                            listTableSection.setBackgroundColor(Color.WHITE)
                        }

                        sectionContainer.addView(listTableSection)
                    }
                } else {

                    // Whether amenity icons are shown next to the entries
                    val enabledIcons = PrefsStore.getAppVersion().featuresData?.attributes?.showStoreAmenityIcons ?: false

                    // Entries are laid out two per row
                    for(k in theme.data.indices step 2) {
                        // For five entries, k takes 0, 2 and 4, giving the rows (0,1), (2,3) and
                        // (4). The last row fills only its left side, and its right side keeps the
                        // inflated defaults.
                        val inflater = LayoutInflater.from(context)
                        val listSection =
                            inflater.inflate(R.layout.item_list, sectionContainer, false) as LinearLayout

                        // Load and theme the icons if we are showing them
                        val listIcon = listSection.findViewById<ImageView>(R.id.itemIcon)

                        // Without the feature flag, the icon keeps the visibility set in the
                        // layout.
                        if(enabledIcons) listIcon.visibility = View.VISIBLE
                        listIcon.setColorFilter(Color.parseColor(theme.data[k].color))

                        // An icon is loaded only for a non-null, non-empty image; otherwise the
                        // tinted layout drawable stays.
                        if(theme.data[k].image != null && theme.data[k].image!!.isNotEmpty()) {
                            Glide
                                .with(this)
                                .load(theme.data[k].image)
                                .into(listIcon)
                        }

                        val listItem = listSection.findViewById<TextView>(R.id.item)
                        listItem.text = theme.data[k].label

                        listItem.typeface = if(theme.data[k].underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                        listItem.setTextColor(Color.parseColor(theme.data[k].color))

                        val listValue = listSection.findViewById<TextView>(R.id.value)
                        // The right-hand text is aligned to the start so paired entries read like
                        // a second column.
                        listValue.gravity = Gravity.START or Gravity.CENTER_VERTICAL

                        // Load and theme the icons if we are showing them
                        val listValueIcon = listSection.findViewById<ImageView>(R.id.valueIcon)

                        if(enabledIcons) listValueIcon.visibility = View.VISIBLE
                        // Guards the pair's second entry, which doesn't exist on the last row of
                        // an odd-sized list.
                        if(k+1 < theme.data.size) {
                            listValueIcon.setColorFilter(Color.parseColor(theme.data[k+1].color))

                            if(theme.data[k+1].image != null && theme.data[k+1].image!!.isNotEmpty()) {
                                Glide
                                    .with(this)
                                    .load(theme.data[k + 1].image)
                                    .into(listValueIcon)
                            }

                            listValue.text = theme.data[k+1].label
                            listValue.typeface = if(theme.data[k+1].underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                            listValue.setTextColor(Color.parseColor(theme.data[k+1].color))
                        }

                        sectionContainer.addView(listSection)
                    }
                }
            }
        } else {
            sheet.storeInfoContainer.visibility = View.GONE
        }


        // A null directionsEnabled counts as off, because the check below compares against true.
        val storeConfig = PrefsStore.getAppConfig()

        // One transition object is shared by every mode change handled by the listener.
        val transition = AutoTransition()

        // Setup Directions Checkbox Listener
        if (storeConfig.directionsEnabled == true) {
            navigationContainer.visibility = View.VISIBLE
            navigationContainer.setOnCheckedChangeListener(RouteModeChangeListener(this, transition))

            // Driving is requested right away, so a route is asked for before the user picks a
            // mode.
            requestDirections(storeData, "driving")
        }

        // The sheet opens collapsed, whatever state the posted TaskRunner may set later.
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        // This uses the fragment's lifecycleScope, not the view's like the IO launch above, so it
        // runs on the main dispatcher.
        lifecycleScope.launch {
            animateScrollHint()
        }

        (sheet.nestedScroller as NestedScrollView).setOnScrollChangeListener(ScrollChangeListener(this@DialogHostFragmentA, 0))

        // Sets up the slide events
        sheetBehavior.addBottomSheetCallback(
            SheetSlideCallback(
                this, 0
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Uses the same cast and flag as onViewCreated, so the map gets onResume only when its
        // onCreate was called.
        if (mapEnabled) (binding.flash as MapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        if (mapEnabled) (binding.flash as MapView).onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView, while the view hierarchy still exists.
        if (mapEnabled) (binding.flash as MapView).onDestroy()
        super.onDestroyView()
    }

    /**
     * Requests a new route for an existing map
     *
     * @param data Data containing the store's physical location
     * @param mode The travel mode, e.g. "driving"
     */
    fun requestDirections(data: StoreData, mode: String) {
        // The origin is the location manager's current coordinates; the destination is taken from
        // the data parameter, not from storeData.
        val origin = LatLng(locationManager.latitude(), locationManager.longitude())
        val dest = LatLng(data.latitude.toDouble(), data.longitude.toDouble())

        // The request is queued asynchronously. ServiceHelper gets the mode and this fragment to
        // handle the response.
        RtServices.rtService.getDirections(MapHelper.buildDirectionsUrl(requireContext(), mode, origin, dest ))
            .enqueue(ServiceHelper(4, mode, this))
    }

}
