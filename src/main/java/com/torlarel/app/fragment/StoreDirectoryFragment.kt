/*
 * Runs a store directory screen: a tab pager of nearby and favourite store lists, an optional map
 * of their markers, a search form of two text fields and a state autocomplete, and a bottom sheet
 * that shows one store's details and route options. onCreateView finds every required view, builds
 * the binding and sets up the shared state that the other methods read with !!: marker lists,
 * pager, bottom-sheet behavior, loading dialog and permission result. The list pages report back
 * through onNearbyLoaded and onFavoritesLoaded. These close the loading dialog once both flags are
 * set, then redraw the visible page's markers through addDirectoryMarkers and fitMapToMarkers.
 * bindStoreInfo, an override called from outside this class, fills and collapses the sheet and may
 * call fetchRoute for directions, while MapView lifecycle calls are forwarded only while
 * mapEnabled is true.
 */
package com.torlarel.app.fragment

import android.app.Dialog
import android.content.pm.PackageManager
import android.content.res.ColorStateList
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
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.bumptech.glide.Glide
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.customView.LockableViewPager
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem
import com.torlarel.app.model.StoreData
import com.torlarel.app.model.StoreDirectory
import app.coroutines.BaseFragment
import comments.CommentsListener
import app.activity.callbacks.ToolbarUpdater
import progress.ProgressListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import androidx.viewbinding.ViewBindings
import app.support2.DrawableBitmaps
import app.support2.LocationUtil
import app.support2.MapHelper
import app.binding.MapTabsBinding
import app.binding.StoreDetailBinding
import app.binding.ItemLayoutBinding2
import app.binding.DiscountCardBinding
import app.api.RtServices
import app.probe.ProbeHolder
import app.dispatch4.TaskDispatcher
import app.core4.PipelineHolder
import app.config4.AppConfig
import app.config4.BubbleStyle
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.NameCount
import app.config4.SessionState as ToolbarMode
import app.config4.PrefsStore
import app.location.LocationManager2
import androidx.core.graphics.ColorUtils
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.BitmapDescriptor
import android.transition.AutoTransition
import app.login.listeners.TransportModeListener
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.survey.question.PageChangeListener
import app.camera.TaskRunnable

/**
 * Hands itself out as a listener in many places: each list page gets this instance as storeActions
 * and listener, and the click listeners, pager listener and network callbacks also receive it.
 * Nearly every field below is filled in onCreateView and later read with !!, so the other methods
 * assume the view has been created and not yet destroyed.
 */
open class StoreDirectoryFragment : BaseFragment(13), CommentsListener, DirectoryListener, ProgressListener {
    /**
     * Set by the pager adapter's getItem when the Nearby page is created; onNearbyLoaded reads its
     * stores list, so that page must exist before it reports a load.
     */
    var nearbyListFragment: StoreListFragment? = null
    /**
     * Set by getItem for the Favorites page, which exists only when participatingFilter is null;
     * onFavoritesLoaded reads its stores.
     */
    var favoritesListFragment: StoreListFragment? = null
    /**
     * Aliases of the search form's text views, taken from the binding in onCreateView.
     */
    var zipCodeEdit: EditText? = null
    var cityEdit: EditText? = null
    /**
     * Its ArrayAdapter starts empty and is filled by the states request made in onCreateView; its
     * click and item listeners share that adapter.
     */
    var stateInput: AutoCompleteTextView? = null
    /**
     * Chooses the toolbar mode in onResume: PRIMARY gives ToolbarMode.Default, and any other
     * value, null included, gives ToolbarMode.Pushed.
     */
    var buttonPriority: ButtonPriority? = null
    /**
     * Built in onCreateView from the sheet's root view and hidden there; bindStoreInfo collapses
     * it and swaps its slide callback.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * When false, the tab strip is hidden and favoritesLoaded is forced true, so the loading
     * dialog waits only for the nearby list. onFavoritesLoaded also skips drawing favourite
     * markers in that case. The value is copied into each list page as favoritesOnly.
     */
    var favoritesEnabled: Boolean = false
    /**
     * Non-cancelable loader created in onCreateView; the load callbacks cancel it once
     * nearbyLoaded and favoritesLoaded are both true, whichever of them arrives second.
     */
    var loadingDialog: Dialog? = null
    /**
     * Mutated copy of the map container's background, so its corner radius can change without
     * affecting other drawables loaded from the same resource; onCreateView starts it at radius 0.
     */
    var mapBackground: GradientDrawable? = null
    /**
     * Binding assembled by hand in onCreateView; it stays null until every required view has been
     * found.
     */
    var binding: MapTabsBinding? = null
    /**
     * Receives onCreate, onResume, onPause and onDestroy only while mapEnabled is true;
     * onDestroyView nulls it after destroying it.
     */
    var mapView: MapView? = null
    var routeLayer: com.torlarel.app.map.RouteLayer? = null
    /**
     * The Google map; addDirectoryMarkers and fitMapToMarkers do nothing while it is null or
     * mapEnabled is false.
     */
    var storeMap: GoogleMap? = null
    /**
     * Result of checkSelfPermission for fine location; the distance text and route options in
     * bindStoreInfo need it to equal PERMISSION_GRANTED.
     */
    var locationPermission: Int = 0
    /**
     * Source of the user's latitude and longitude for the distance, the camera bounds and the
     * route origin; each of these reads it with !!.
     */
    var locationProvider: LocationManager2? = null
    var rtServices: RtServices? = null
    /**
     * Aliased from the binding in onCreateView, tinted with the theme color and given a
     * SearchClickListener.
     */
    var navigateButton: Button? = null
    /**
     * Markers drawn for the Nearby list, kept at one per exact position; addDirectoryMarkers
     * clears it together with the map, and onNearbyLoaded frames it with fitMapToMarkers.
     */
    var nearbyMarkers: ArrayList<Marker>? = null
    /**
     * Paging is disabled, so pages change only through the tab strip or setCurrentItem; index 0 is
     * the Favorites page whenever that page exists.
     */
    var storePager: LockableViewPager? = null
    /**
     * Favourite-list counterpart of nearbyMarkers, filled when addDirectoryMarkers is called with
     * 1.
     */
    var favoriteMarkers: ArrayList<Marker>? = null
    /**
     * When null, the Favorites tab is added and the toolbar shows AppConfig.storeName. When set,
     * only the Nearby page exists, the title is "Participating Stores" and the value is passed to
     * the list page as searchQuery.
     */
    var participatingFilter: String? = null
    /**
     * Set to this in onCreateView when still null, then handed to each list page as
     * generatedComponent.
     */
    var currentInstance: ProgressListener? = null
    /**
     * Optional; onResume updates the toolbar only when it has been set.
     */
    var toolbarUpdater: ToolbarUpdater? = null
    /**
     * Set by onFavoritesLoaded, or up front in onCreateView when favorites are disabled.
     */
    var favoritesLoaded: Boolean = false
    /**
     * Read once in onCreateView to show or hide the zip search area.
     */
    var zipSearchVisible: Boolean = false
    /**
     * Set by onNearbyLoaded; together with favoritesLoaded it decides when the loading dialog
     * closes.
     */
    var nearbyLoaded: Boolean = false
    /**
     * Copied from the storeNavigatorMap feature attribute in onCreateView; a missing attribute
     * counts as false and hides the map container.
     */
    var mapEnabled: Boolean = false
    /**
     * Both are cleared whenever the nearby list reports a load, so a selection does not survive a
     * reload of nearby stores.
     */
    var selectedMarker: Marker? = null
    var selectedIcon: BitmapDescriptor? = null
    /**
     * The callback currently attached to bottomSheetBehavior, kept so bindStoreInfo can remove it
     * before attaching a new one; without it, each bound store would stack another callback.
     */
    private var sheetSlideCallback: SheetSlideCallback? = null

    /** The store sheet of the directory's layout. */
    val sheet: StoreDetailBinding
        get() = binding!!.detailElement as StoreDetailBinding

    /**
     * Fills the bottom sheet for one store, then collapses it. Address and phone fall back to
     * fixed messages when reading them throws, and the distance needs location permission. The
     * info sections are rebuilt from scratch. Route options appear only when directions are
     * enabled and permission is granted, starting with a driving route from fetchRoute. Needs
     * binding and bottomSheetBehavior from onCreateView and, with permission, locationProvider.
     */
    override fun bindStoreInfo(storeData: StoreData) {
        binding!!.mapContainer.getTop().toString()
        ProbeHolder.logInfo()
        val eventProperties: HashMap<String, String?> = HashMap<String, String?>()
        eventProperties.put("store_id", java.lang.String.valueOf(storeData.id))
        eventProperties.put("store_name", storeData.name)
        // Converted to Float once here and captured by the navigation click listener set further
        // down.
        val latitude = storeData.latitude.toFloat()
        val longitude = storeData.longitude.toFloat()
        val locationData = storeData.locationData
        try {
            // Joined as address, space, city, comma, state, space, zip, as in "<address> <city>,
            // <state> <zip>". A null field prints as "null" rather than throwing. Any exception
            // raised while reading the data replaces the whole line with a fixed message.
            sheet.txtBusinessLocation.setText(locationData.address + " " + locationData.city + ", " + locationData.state + " " + locationData.zip)
        } catch (e: Exception) {
            sheet.txtBusinessLocation.setText("Failed to get address")
        }
        sheet.txtBusinessName.setText(storeData.name)
        try {
            // The theme color is applied before the phone text; if either step throws, the catch
            // only swaps the text, so a color set before the failure stays.
            sheet.tvPhone.setTextColor(Color.parseColor(AppConfig.themeColor))
            sheet.tvPhone.setText(locationData.display_phone)
        } catch (e2: Exception) {
            sheet.tvPhone.setText("Failed to get phone number.")
        }
        // Without permission tvDist is not touched here, so it keeps whatever text it had from an
        // earlier store.
        if (locationPermission == PackageManager.PERMISSION_GRANTED) {
            val location = Location("src_loc")
            location.longitude = locationProvider!!.longitude
            location.latitude = locationProvider!!.latitude
            val location2 = Location("dst_loc")
            try {
                location2.longitude = storeData.longitude.toFloat().toDouble()
                location2.latitude = storeData.latitude.toFloat().toDouble()
            } catch (e3: Exception) {
                location2.longitude = location.longitude
                location2.latitude = location.latitude
            }
            sheet.tvDist.setText(LocationUtil.formatDistanceMiles(location, location2))
        }
        (sheet.btnNavigation.getBackground() as GradientDrawable).setColor(Color.parseColor(
            AppConfig.themeColor
        ))
        // The navigation listener captures this fragment and the Float coordinates converted at
        // the top of the method.
        sheet.btnNavigation.setOnClickListener(DialogActionClickListener(this, latitude, longitude, 2))
        (sheet.btnCall.getBackground() as GradientDrawable).setColor(Color.parseColor(
            AppConfig.themeColor
        ))
        // The call listener captures the store's whole locationData object rather than a single
        // phone string.
        sheet.btnCall.setOnClickListener(ActionClickListener2(10, this, locationData))
        (sheet.logo as ImageView).setClipToOutline(true)
        // With logos disabled, the logo view is shrunk to 0 by 0 and the name's start margin is
        // removed, so the name starts where the logo would have been.
        if (PrefsStore.getAppConfig().showBusinessLogo) {
            Glide.with(binding!!.rootView).load(storeData.logo).into((sheet.logo as ImageView))
        } else {
            val layoutParams = (sheet.logo as ImageView).getLayoutParams()
            layoutParams.height = 0
            layoutParams.width = 0
            (sheet.logo as ImageView).setLayoutParams(layoutParams)
            val layoutParams2 = sheet.txtBusinessName.getLayoutParams() as ViewGroup.MarginLayoutParams
            layoutParams2.setMarginStart(0)
            sheet.txtBusinessName.setLayoutParams(layoutParams2)
        }
        // A null sectionData hides the whole container. Otherwise the container is emptied first,
        // because the same sheet is reused for every store and rows from the previous store would
        // remain.
        if (storeData.sectionData != null) {
            sheet.storeInfoContainer.setVisibility(View.VISIBLE)
            sheet.storeInfoContainer.removeAllViews()
            // Each section gets its own inflated block carrying its label as title; the rows below
            // are added to that block, not to the container.
            for (i in 0..<storeData.sectionData.size) {
                // The !! on the section means a null entry in sectionData throws a
                // NullPointerException.
                val storeInfoSection: StoreData.Section? = storeData.sectionData.get(i) as StoreData.Section?
                val linearLayout = LayoutInflater.from(getContext()).inflate(R.layout.store_info_section, sheet.storeInfoContainer, false) as LinearLayout?
                (linearLayout!!.findViewById<View?>(R.id.sectionTitle) as TextView).setText(storeInfoSection!!.label)
                sheet.storeInfoContainer.addView(linearLayout)
                // Sections typed "table" get one row per data item, with the label in the item
                // cell and the content in the value cell; every other type goes to the two-per-row
                // amenity layout below.
                if ((storeInfoSection.type == "table")) {
                    for (i2 in 0..<storeInfoSection.data.size) {
                        val infoItemData: StoreData.Section.Data? = storeInfoSection.data.get(i2)
                        val linearLayout2: LinearLayout? = LayoutInflater.from(getContext()).inflate(R.layout.item_list, sheet.storeInfoContainer, false) as LinearLayout?
                        val textView: TextView? = linearLayout2!!.findViewById<View?>(R.id.item) as TextView?
                        textView!!.setText(infoItemData!!.label)
                        val textView2: TextView? = linearLayout2.findViewById<View?>(R.id.value) as TextView?
                        textView2!!.setText(infoItemData.content)
                        // underline makes both cells bold, not underlined. Both cells take the
                        // item's color string, which Color.parseColor accepts in forms such as
                        // "#RRGGBB".
                        textView.setTypeface(if (infoItemData.underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                        textView2.setTypeface(if (infoItemData.underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                        textView.setTextColor(Color.parseColor(infoItemData.color))
                        textView2.setTextColor(Color.parseColor(infoItemData.color))
                        // A highlighted row gets the theme color at alpha 20 of 255, about 8
                        // percent opacity. When highlight is null or false, the row gets -1, the
                        // ARGB int 0xFFFFFFFF, which is opaque white.
                        if ((storeInfoSection.data.get(i2).highlight != null) && (storeInfoSection.data.get(i2).highlight!!)) {
                            linearLayout2.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 20))
                        } else {
                            linearLayout2.setBackgroundColor(-1)
                        }
                        // Rows go into the section's own block, so each section's rows stay under
                        // its title.
                        linearLayout.addView(linearLayout2)
                    }
                } else {
                    // A missing features object, attributes object or flag all yield false,
                    // leaving the icons with their inflated visibility.
                    val featuresData: Boolean? = PrefsStore.getAppVersion().featuresData?.attributes?.showStoreAmenityIcons
                    val bool = if (featuresData == null) false else featuresData
                    // amenities are laid out two per row
                    var i3 = 0
                    while (i3 < storeInfoSection.data.size) {
                        val linearLayout3 = LayoutInflater.from(getContext()).inflate(R.layout.item_list, sheet.storeInfoContainer, false) as LinearLayout?
                        val textView3 = linearLayout3!!.findViewById<View?>(R.id.item) as TextView?
                        textView3!!.setText(storeInfoSection.data.get(i3).label)
                        textView3.setTypeface(if (storeInfoSection.data.get(i3).underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                        val imageView = linearLayout3.findViewById<View?>(R.id.itemIcon) as ImageView?
                        if (bool) {
                            // With the flag off, the icon keeps the visibility it was inflated
                            // with, yet its color filter and image are still set below.
                            imageView!!.setVisibility(View.VISIBLE)
                        }
                        imageView!!.setColorFilter(Color.parseColor(storeInfoSection.data.get(i3).color))
                        // An image is loaded only for a non-null, non-empty URL; Glide.with(this)
                        // ties the request to this fragment's lifecycle.
                        if ((storeInfoSection.data.get(i3).image != null) && !storeInfoSection.data.get(i3).image!!
                                .isEmpty()
                        ) {
                            Glide.with(this).load(storeInfoSection.data.get(i3).image).into(imageView)
                        }
                        val textView4 = linearLayout3.findViewById<View?>(R.id.value) as TextView?
                        textView4!!.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
                        textView3.setTextColor(Color.parseColor(storeInfoSection.data.get(i3).color))
                        val imageView2 = linearLayout3.findViewById<View?>(R.id.valueIcon) as ImageView?
                        val i4 = i3 + 1
                        // The right half is filled only when a partner item exists; for an odd
                        // count the final row's value cell and icon stay as inflated.
                        if (i4 < storeInfoSection.data.size) {
                            if (bool) {
                                imageView2!!.setVisibility(View.VISIBLE)
                            }
                            imageView2!!.setColorFilter(Color.parseColor(storeInfoSection.data.get(i4).color))
                            if ((storeInfoSection.data.get(i4).image != null) && !storeInfoSection.data.get(i4).image!!
                                    .isEmpty()
                            ) {
                                Glide.with(this).load(storeInfoSection.data.get(i4).image).into(imageView2)
                            }
                            textView4.setText(storeInfoSection.data.get(i4).label)
                            textView4.setTypeface(if (storeInfoSection.data.get(i4).underline) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                            textView4.setTextColor(Color.parseColor(storeInfoSection.data.get(i4).color))
                        }
                        linearLayout.addView(linearLayout3)
                        // Steps by two because each pass consumes a pair of items.
                        i3 += 2
                    }
                }
            }
        } else {
            sheet.storeInfoContainer.setVisibility(View.GONE)
        }
        // The transition is not started here; it is only passed to the transport mode listener.
        val transition = AutoTransition()
        // Analytics event carrying the store id as a string and the store name.
        val eventProperties2: HashMap<String, String?> = HashMap<String, String?>()
        eventProperties2.put("store_id", java.lang.String.valueOf(storeData.id))
        eventProperties2.put("store_name", storeData.name)
        com.torlarel.app.util.GaUtil.trackGAEvent("View Store", eventProperties2)
        // The == true comparison treats a null directionsEnabled as false. The radio group is
        // shown and its listener receives this fragment, the transition and the store; a driving
        // route is requested right away.
        if (PrefsStore.getAppConfig().directionsEnabled == true && (locationPermission == PackageManager.PERMISSION_GRANTED)) {
            (binding!!.groupElement as RadioGroup).setVisibility(View.VISIBLE)
            (binding!!.groupElement as RadioGroup).setOnCheckedChangeListener(
                TransportModeListener(
                    this,
                    transition,
                    storeData,
                    2
                )
            )
            fetchRoute(storeData, "driving")
        }
        // canScrollVertically(1) asks whether the content can still scroll downward, meaning it is
        // taller than the scroller; only then are statusText and view3 shown.
        val canScrollVertically = sheet.nestedScroller.canScrollVertically(1)
        binding!!.statusText.setVisibility(if (canScrollVertically) View.VISIBLE else View.GONE)
        sheet.view3.setVisibility(if (canScrollVertically) View.VISIBLE else View.GONE)
        sheet.nestedScroller.setOnScrollChangeListener(ScrollChangeListener(this, 1))
        // Collapsing from the hidden state shows the sheet at its peek height each time a store is
        // bound.
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
        // The old callback is removed before the new one is added, so a single slide callback
        // stays attached however many stores are bound.
        sheetSlideCallback?.let { bottomSheetBehavior!!.removeBottomSheetCallback(it) }
        val slideCallback = SheetSlideCallback(this, 1)
        sheetSlideCallback = slideCallback
        bottomSheetBehavior!!.addBottomSheetCallback(slideCallback)
    }

    /**
     * Redraws the map with one list's stores. It clears the map and both marker lists, then adds
     * one marker per non-null store. Each marker's icon is a cached bitmap, a remote icon built
     * into custom views, or a themed default. The marker is recorded in nearbyMarkers for i == 0
     * or favoriteMarkers for i == 1; onNearbyLoaded passes 0 and onFavoritesLoaded passes 1.
     * Nothing happens while storeMap is null or mapEnabled is false.
     */
    fun addDirectoryMarkers(i: Int, list: List<*>) {
        if ((storeMap != null) && mapEnabled) {
            storeMap!!.clear()
            // Both lists are emptied on every call, so only the markers of the list being drawn
            // are tracked afterwards.
            nearbyMarkers!!.clear()
            favoriteMarkers!!.clear()
            for (obj in list) {
                // Entries are cast to StoreDirectory, so an entry of another type throws
                // ClassCastException; null entries are skipped.
                val storeDirectory = obj as StoreDirectory?
                if (storeDirectory != null) {
                    val latLng = LatLng(
                        storeDirectory.storeData.latitude.toDouble(),
                        storeDirectory.storeData.longitude.toDouble()
                    )
                    val markerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    val addMarker = storeMap!!.addMarker(markerOptions)!!
                    // A bitmap cached on the store by an earlier call is reused. If fromBitmap
                    // rejects it with IllegalArgumentException, the marker keeps the map's default
                    // icon.
                    if (storeDirectory.storeData.defaultIcon != null) {
                        try {
                            addMarker.setIcon(BitmapDescriptorFactory.fromBitmap(storeDirectory.storeData.defaultIcon!!))
                        } catch (illegalArgumentException: IllegalArgumentException) {
                            ProbeHolder.flushAll()
                        }
                    } else if ((storeDirectory.storeData.map != null) && (storeDirectory.storeData.map
                            .icon != null) && !storeDirectory.storeData.map.icon.isEmpty()
                    ) {
                        val inflate = ItemLayoutBinding2.inflateMapIcon(LayoutInflater.from(this.requireContext()))
                        val iconView = inflate.detailView as com.google.android.material.imageview.ShapeableImageView
                        val textView = inflate.titleView as TextView
                        (inflate.valueView as View).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(
                            AppConfig.themeColor
                        )))
                        inflate.root.setClipToOutline(true)
                        // The same radius dimension rounds the corners of both icon views below.
                        val dimension = this.getResources().getDimension(R.dimen.radius_8dp)
                        (inflate.overlayView as View).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(
                            AppConfig.themeColor
                        )))
                        (inflate.badgeView as View).setVisibility(View.INVISIBLE)
                        val inflate2 = DiscountCardBinding.inflate(
                            LayoutInflater.from(
                                this.requireContext()
                            )
                        )
                        (inflate2.root as View).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(
                            AppConfig.themeColor
                        )))
                        inflate2.iconBackground.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)))
                        val selectedIconView = inflate2.selectedIcon
                        selectedIconView.setStrokeColor(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)))
                        val labelText = inflate2.labelView
                        inflate2.arrowIcon.setColorFilter(Color.parseColor(AppConfig.themeColor))
                        inflate2.divider.setVisibility(View.INVISIBLE)
                        val rootWidth: Int
                        val discountRootWidth: Int
                        // A non-empty gas price is shown in both layouts, cut to at most 5
                        // characters: "3.4599" becomes "3.459", and "2.9" stays whole. With a
                        // price the widths are 58 and 84 dp and only the top two icon corners are
                        // rounded. Without one they are 42 and 68 dp with all four corners
                        // rounded.
                        if ((storeDirectory.storeData.map.gas_price != null) && !storeDirectory.storeData.map.gas_price.isEmpty()
                        ) {
                            textView.setVisibility(View.VISIBLE)
                            val gas_price = storeDirectory.storeData.map.gas_price
                            val substring = gas_price.substring(0, Math.min(gas_price.length, 5))
                            textView.setText(substring)
                            rootWidth = HorizontalSliderItem.dpToPx(this.requireContext(), 58).toInt()
                            labelText.setVisibility(View.VISIBLE)
                            labelText.setText(substring)
                            discountRootWidth = HorizontalSliderItem.dpToPx(this.requireContext(), 84).toInt()
                            val topLeftCorner =
                                ((iconView.shapeAppearanceModel.toBuilder()).setTopLeftCornerSize(dimension)).setTopRightCornerSize(
                                    dimension
                                )
                            iconView.setShapeAppearanceModel(topLeftCorner.build())
                            val topLeftCorner2 =
                                ((selectedIconView.shapeAppearanceModel.toBuilder()).setTopLeftCornerSize(dimension)).setTopRightCornerSize(
                                    dimension
                                )
                            selectedIconView.setShapeAppearanceModel(topLeftCorner2.build())
                        } else {
                            textView.setVisibility(View.GONE)
                            rootWidth = HorizontalSliderItem.dpToPx(this.requireContext(), 42).toInt()
                            labelText.setVisibility(View.GONE)
                            discountRootWidth = HorizontalSliderItem.dpToPx(this.requireContext(), 68).toInt()
                            val allCornerSizes = (iconView.shapeAppearanceModel.toBuilder()).setAllCornerSizes(dimension)
                            iconView.setShapeAppearanceModel(allCornerSizes.build())
                            val allCornerSizes2 = (selectedIconView.shapeAppearanceModel.toBuilder()).setAllCornerSizes(dimension)
                            selectedIconView.setShapeAppearanceModel(allCornerSizes2.build())
                        }
                        // The icon URL is loaded as a bitmap into StoreIconTarget, which receives
                        // this fragment, the marker, the store, both layouts, the selected icon
                        // view and both pixel widths; this branch does not set the marker icon
                        // itself.
                        Glide.with(this.requireContext()).asBitmap().load(storeDirectory.storeData.map.icon)
                            .into(StoreIconTarget(
                                this, inflate, rootWidth, addMarker, storeDirectory, selectedIconView, inflate2, discountRootWidth
                            ))
                    } else {
                        // Default case: the themed store-location drawable, which must be a
                        // GradientDrawable, is turned into a bitmap. That bitmap is set as the
                        // icon and cached as defaultIcon, so later calls for this store take the
                        // first branch.
                        val gradientDrawable = getResources().getDrawable(R.drawable.ic_store_location) as GradientDrawable
                        gradientDrawable.setColor(Color.parseColor(AppConfig.themeColor))
                        getContext()
                        val bitmap = DrawableBitmaps.fromDrawable(gradientDrawable)
                        storeDirectory.storeData.defaultIcon = bitmap
                        addMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        // The selected-state bitmap is read from the marker resource and drawn
                        // onto itself through a SRC_IN filter of the theme color, then stored as
                        // selectedIcon.
                        val paint = Paint()
                        paint.setColorFilter(PorterDuffColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN))
                        val fromResource = DrawableBitmaps.fromResource(getContext()!!, R.drawable.ic_location_marker_map)
                        Canvas(fromResource).drawBitmap(fromResource, 0.0f, 0.0f, paint)
                        storeDirectory.storeData.selectedIcon = fromResource
                    }
                    // Positions are compared with exact Double equality, so 40.0 and 40.0000001
                    // count as different places.
                    val longitude = latLng.longitude
                    val latitude = latLng.latitude
                    // a marker is kept only once per position
                    if (i != 0) {
                        if (i != 1) {
                            continue
                        }
                        var favoriteDuplicate: Boolean?
                        val favoriteIterator: MutableIterator<Any?> = favoriteMarkers!!.iterator()
                        while (true) {
                            if (!favoriteIterator.hasNext()) {
                                favoriteDuplicate = false
                                break
                            }
                            val favoriteMarker = favoriteIterator.next() as Marker?
                            if ((favoriteMarker!!.position.latitude == latitude) && (favoriteMarker.position.longitude == longitude)) {
                                favoriteDuplicate = true
                                break
                            }
                        }
                        // A duplicate is skipped only for the list, since the marker was already
                        // added to the map above. For example, two favourites at the same LatLng
                        // give one entry in favoriteMarkers and two markers on the map.
                        if (favoriteDuplicate!!) {
                            continue
                        } else {
                            favoriteMarkers!!.add(addMarker)
                        }
                    } else {
                        var nearbyDuplicate: Boolean?
                        val nearbyIterator: MutableIterator<Any?> = nearbyMarkers!!.iterator()
                        while (true) {
                            if (!nearbyIterator.hasNext()) {
                                nearbyDuplicate = false
                                break
                            }
                            val nearbyMarker = nearbyIterator.next() as Marker?
                            if ((nearbyMarker!!.position.latitude == latitude) && (nearbyMarker.position.longitude == longitude)) {
                                nearbyDuplicate = true
                                break
                            }
                        }
                        // Same rule for the nearby list: the first marker at a position is
                        // tracked, and later ones at that exact position are not.
                        if (nearbyDuplicate!!) {
                            continue
                        } else {
                            nearbyMarkers!!.add(addMarker)
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates the camera to frame the given markers plus the user's location, with 32 dp of
     * padding. For example, three markers give four points, the last from locationProvider, so the
     * user stays in view. The list must be non-null and hold only Markers. Nothing happens without
     * a map, with the map disabled, or when the fragment has no activity.
     */
    fun fitMapToMarkers(arrayList: ArrayList<*>?) {
        if ((storeMap != null) && mapEnabled && (getActivity() != null)) {
            val arrayList2 = ArrayList<LatLng?>()
            val iterator = arrayList!!.iterator()
            while (iterator.hasNext()) {
                arrayList2.add((iterator.next() as Marker?)!!.position)
            }
            // The user's position is appended after the markers, so even a single marker yields
            // two points to frame.
            arrayList2.add(LatLng(locationProvider!!.latitude, locationProvider!!.longitude))
            storeMap!!.animateCamera(
                MapHelper.zoomToMarkers(
                    arrayList2,
                    getContext(),
                    HorizontalSliderItem.dpToPx(
                        getActivity()!!,
                        32
                    )
                )
            )
        }
    }

    /**
     * Builds the view by looking up each required child by id in a fixed order, then sets up
     * nearly all shared state: binding, search form, marker lists, tab pager, states request, map,
     * buttons, permission and bottom sheet. missingId holds the id being looked up at each step.
     * When any lookup returns null, the nested ifs fall through to the throw at the end, which
     * names that id.
     */
    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // A "white" topBarTheme gives the zip search area a white background; any other value uses
        // the parsed theme color.
        val isWhiteTheme = PrefsStore.getAppConfig().topBarTheme == "white"
        val backgroundColor =
            if (isWhiteTheme) getResources().getColor(android.R.color.white) else Color.parseColor(AppConfig.themeColor)
        if (isWhiteTheme) getResources().getColor(R.color.RT_GENERAL_TEXT) else getResources().getColor(android.R.color.white)
        // Assigns only when still null, so an instance set from outside before onCreateView is
        // kept.
        if (this.currentInstance == null) this.currentInstance = this
        val inflate = layoutInflater.inflate(R.layout.fragment_store_directory, viewGroup, false)
        // id of the view being looked up, reported when it is missing
        var missingId = R.id.background
        val frameLayout = ViewBindings.findChildViewById<View>(inflate, R.id.background) as FrameLayout?
        if (frameLayout != null) {
            missingId = R.id.bottom_sheet_behavior_id
            val findChildView2 = ViewBindings.findChildViewById<View>(inflate, R.id.bottom_sheet_behavior_id)
            if (findChildView2 != null) {
                // The sheet view gets its own StoreDetailBinding, which the sheet getter later
                // reads back through binding.detailElement.
                val bind = StoreDetailBinding.bind(findChildView2)
                missingId = R.id.btn_zip_search
                val button = ViewBindings.findChildViewById<View>(inflate, R.id.btn_zip_search) as Button?
                if (button != null) {
                    missingId = R.id.drive
                    val radioButton = ViewBindings.findChildViewById<View>(inflate, R.id.drive) as RadioButton?
                    if (radioButton != null) {
                        missingId = R.id.edt_city
                        val editText = ViewBindings.findChildViewById<View>(inflate, R.id.edt_city) as EditText?
                        if (editText != null) {
                            missingId = R.id.edt_state
                            val autoCompleteTextView = ViewBindings.findChildViewById<View>(inflate, R.id.edt_state) as AutoCompleteTextView?
                            if (autoCompleteTextView != null) {
                                missingId = R.id.layout_zip_code
                                val linearLayout = ViewBindings.findChildViewById<View>(inflate, R.id.layout_zip_code) as LinearLayout?
                                if (linearLayout != null) {
                                    missingId = R.id.mEdtZipCode
                                    val editText2 = ViewBindings.findChildViewById<View>(inflate, R.id.mEdtZipCode) as EditText?
                                    if (editText2 != null) {
                                        missingId = R.id.mapParent
                                        val relativeLayout = ViewBindings.findChildViewById<View>(inflate, R.id.mapParent) as RelativeLayout?
                                        if (relativeLayout != null) {
                                            missingId = R.id.mapView
                                            val mapView = ViewBindings.findChildViewById<View>(inflate, R.id.mapView) as MapView?
                                            if (mapView != null) {
                                                missingId = R.id.navigate
                                                val button2 = ViewBindings.findChildViewById<View>(inflate, R.id.navigate) as Button?
                                                if (button2 != null) {
                                                    missingId = R.id.navigationContainer
                                                    val radioGroup = ViewBindings.findChildViewById<View>(inflate, R.id.navigationContainer) as RadioGroup?
                                                    if (radioGroup != null) {
                                                        // The inflated root must be a CoordinatorLayout; the
                                                        // cast throws ClassCastException otherwise.
                                                        val coordinatorLayout = inflate as CoordinatorLayout?
                                                        missingId = R.id.relativeLayout
                                                        val relativeLayout2 = ViewBindings.findChildViewById<View>(inflate, R.id.relativeLayout) as RelativeLayout?
                                                        if (relativeLayout2 != null) {
                                                            missingId = R.id.scrollBottomText
                                                            val textView = ViewBindings.findChildViewById<View>(inflate, R.id.scrollBottomText) as TextView?
                                                            if (textView != null) {
                                                                missingId = R.id.store_pager
                                                                val lockableViewPager = ViewBindings.findChildViewById<View>(inflate, R.id.store_pager) as LockableViewPager?
                                                                if (lockableViewPager != null) {
                                                                    missingId = R.id.store_tabs
                                                                    val tabLayout = ViewBindings.findChildViewById<View>(inflate, R.id.store_tabs) as com.google.android.material.tabs.TabLayout?
                                                                    if (tabLayout != null) {
                                                                        missingId = R.id.store_tabs_container
                                                                        val frameLayout2 = ViewBindings.findChildViewById<View>(inflate, R.id.store_tabs_container) as FrameLayout?
                                                                        if (frameLayout2 != null) {
                                                                            missingId = R.id.walk
                                                                            val radioButton2 = ViewBindings.findChildViewById<View>(inflate, R.id.walk) as RadioButton?
                                                                            if (radioButton2 != null) {
                                                                                // Built only after every lookup succeeded, so the
                                                                                // views read from the binding below were all found.
                                                                                this.binding = MapTabsBinding(
                                                                                    coordinatorLayout!!,
                                                                                    frameLayout,
                                                                                    bind,
                                                                                    button,
                                                                                    radioButton,
                                                                                    editText,
                                                                                    autoCompleteTextView,
                                                                                    editText2,
                                                                                    relativeLayout,
                                                                                    mapView,
                                                                                    button2,
                                                                                    radioGroup,
                                                                                    relativeLayout2,
                                                                                    textView,
                                                                                    lockableViewPager,
                                                                                    tabLayout,
                                                                                    frameLayout2,
                                                                                    radioButton2
                                                                                )
                                                                                // The loader cannot be dismissed with the back key
                                                                                // because it is made non-cancelable; the load
                                                                                // callbacks cancel it.
                                                                                val create = DialogHelper.createLoaderDialog(
                                                                                    this.requireContext(),
                                                                                    true
                                                                                )
                                                                                this.loadingDialog = create
                                                                                create?.setCancelable(false)
                                                                                // Field aliases of the search views, used by other
                                                                                // methods through zipCodeEdit, cityEdit and
                                                                                // stateInput.
                                                                                this.zipCodeEdit = this.binding!!.formElement as EditText?
                                                                                this.cityEdit =
                                                                                    this.binding!!.entryView as EditText?
                                                                                this.stateInput = this.binding!!.searchElement as AutoCompleteTextView?
                                                                                this.binding!!.refreshLayout.setVisibility(if (this.zipSearchVisible) View.VISIBLE else View.GONE)
                                                                                this.binding!!.refreshLayout.setBackgroundColor(
                                                                                    backgroundColor
                                                                                )
                                                                                // The adapter starts empty. The states request
                                                                                // further down fills it, and the state field's click
                                                                                // and item-selection listeners share it.
                                                                                val arrayAdapter = ArrayAdapter<String?>(
                                                                                    (this.context)!!,
                                                                                    android.R.layout.simple_spinner_item
                                                                                )
                                                                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                                                                                this.stateInput!!.setAdapter<ArrayAdapter<String?>>(arrayAdapter)
                                                                                this.stateInput!!.setOnClickListener(SearchClickListener(this, 0))
                                                                                this.stateInput!!.setOnItemClickListener(
                                                                                    ItemClickHandler(
                                                                                        this,
                                                                                        arrayAdapter,
                                                                                        0
                                                                                    )
                                                                                )
                                                                                run {
                                                                                    // A null features object, attributes object or flag
                                                                                    // leaves the map disabled.
                                                                                    this.mapEnabled =
                                                                                        PrefsStore.getAppVersion().featuresData?.attributes?.storeNavigatorMap == true
                                                                                    // Marker lists are created here, before any list
                                                                                    // page can report a load and reach
                                                                                    // addDirectoryMarkers.
                                                                                    this.nearbyMarkers = ArrayList()
                                                                                    this.favoriteMarkers = ArrayList()
                                                                                    val tabsView =
                                                                                        binding!!.tabsView as com.google.android.material.tabs.TabLayout

                                                                                    val tabsContainer =
                                                                                        binding!!.footerView

                                                                                    // Without the map, the tab strip and its container
                                                                                    // are filled with the theme color and use white text
                                                                                    // and a white indicator. With the map, the strip
                                                                                    // keeps its background and uses the theme color for
                                                                                    // text and indicator.
                                                                                    if (!this.mapEnabled) {
                                                                                        tabsView.setBackgroundColor(
                                                                                            Color.parseColor(
                                                                                                AppConfig.themeColor
                                                                                            )
                                                                                        )
                                                                                        tabsContainer.setBackgroundColor(
                                                                                            Color.parseColor(
                                                                                                AppConfig.themeColor
                                                                                            )
                                                                                        )
                                                                                        tabsView.setTabTextColors(
                                                                                            ColorStateList.valueOf(
                                                                                                Color.WHITE
                                                                                            )
                                                                                        )
                                                                                        tabsView.setSelectedTabIndicatorColor(
                                                                                            Color.WHITE
                                                                                        )
                                                                                    } else {
                                                                                        tabsView.setTabTextColors(
                                                                                            ColorStateList.valueOf(
                                                                                                Color.parseColor(
                                                                                                    AppConfig.themeColor
                                                                                                )
                                                                                            )
                                                                                        )
                                                                                        tabsView.setSelectedTabIndicatorColor(
                                                                                            Color.parseColor(
                                                                                                AppConfig.themeColor
                                                                                            )
                                                                                        )
                                                                                    }

                                                                                    // With favorites disabled the strip is hidden and
                                                                                    // favoritesLoaded is set now, so the loading dialog
                                                                                    // can close on the nearby load alone.
                                                                                    if (!this.favoritesEnabled) {
                                                                                        tabsView.setVisibility(
                                                                                            View.GONE
                                                                                        )
                                                                                        this.favoritesLoaded = true
                                                                                    }
                                                                                }
                                                                                // Swiping is off, so the page changes only through
                                                                                // the tabs or setCurrentItem.
                                                                                this.storePager = binding!!.pagerView as LockableViewPager?
                                                                                this.storePager!!.setPagingEnabled(
                                                                                    false
                                                                                )
                                                                                // Page list in order: Favorites (count 1) only
                                                                                // without participatingFilter, then Nearby (count
                                                                                // 0). With no filter this gives [Favorites, Nearby],
                                                                                // so index 0 is Favorites; with a filter it is just
                                                                                // [Nearby] at index 0.
                                                                                val arrayList = ArrayList<NameCount?>(3)
                                                                                if (this.participatingFilter == null) {
                                                                                    arrayList.add(NameCount("Favorites", 1))
                                                                                }
                                                                                arrayList.add(NameCount("Nearby", 0))
                                                                                // The pager's store kind (TabPagerAdapter 1) and page changes (PageChangeListener 3) of the merged classes.
                                                                                val tabPagerAdapter = object : FragmentStatePagerAdapter(getChildFragmentManager(), 0) {
                                                                                    override fun getCount() = arrayList.size
                                                                                    // Positions outside the list get a null title
                                                                                    // instead of throwing.
                                                                                    override fun getPageTitle(i: Int) = arrayList.getOrNull(i)?.name
                                                                                    // Type 1 builds the Favorites list, every other type the Nearby list; each is kept on the directory.
                                                                                    override fun getItem(i: Int) = StoreListFragment().also {
                                                                                        it.listType = if (arrayList[i]!!.count != 1) "Nearby" else "Favorites"
                                                                                        // Every page gets currentInstance, this fragment as
                                                                                        // storeActions and listener, and the same
                                                                                        // favoritesOnly and searchQuery values.
                                                                                        it.generatedComponent = currentInstance; it.storeActions = this@StoreDirectoryFragment; it.favoritesOnly = favoritesEnabled
                                                                                        it.listener = this@StoreDirectoryFragment; it.searchQuery = participatingFilter
                                                                                        if (arrayList[i]!!.count != 1) nearbyListFragment = it else favoritesListFragment = it
                                                                                    }
                                                                                }
                                                                                this.storePager!!.addOnPageChangeListener(
                                                                                    PageChangeListener(
                                                                                        this,
                                                                                        3
                                                                                    )
                                                                                )
                                                                                // The adapter is set before setupWithViewPager,
                                                                                // which builds the tabs from the adapter's page
                                                                                // titles.
                                                                                this.storePager!!.setAdapter(tabPagerAdapter)
                                                                                (this.binding!!.tabsView as com.google.android.material.tabs.TabLayout).setupWithViewPager(this.storePager)
                                                                                // A missing EMPTY_FAV counts as true and opens page
                                                                                // 1, which is Nearby when there is no filter; false
                                                                                // opens page 0. With a filter only page 0 exists,
                                                                                // and ViewPager clamps 1 to it.
                                                                                if (PrefsStore.prefs.getBoolean("EMPTY_FAV", true)) {
                                                                                    this.storePager!!.setCurrentItem(1)
                                                                                } else {
                                                                                    this.storePager!!.setCurrentItem(0)
                                                                                }
                                                                                // the services holder has to be present before the shared service is used
                                                                                rtServices!!
                                                                                // The states list is requested asynchronously with
                                                                                // the argument "0", and TaskDispatcher is handed the
                                                                                // state adapter.
                                                                                RtServices.rtService.getStates("0")
                                                                                    .enqueue(
                                                                                        TaskDispatcher(
                                                                                            arrayAdapter,
                                                                                            8
                                                                                        )
                                                                                    )
                                                                                // The search button uses SearchClickListener, as do
                                                                                // the state field and the navigate button, each with
                                                                                // its own integer argument.
                                                                                binding!!.buttonOne.setOnClickListener(SearchClickListener(this, 1))
                                                                                (binding!!.buttonOne.getBackground() as GradientDrawable).setColor(
                                                                                    Color.parseColor(
                                                                                        AppConfig.themeColor
                                                                                    )
                                                                                )
                                                                                this.mapView = binding!!.mapView as MapView?
                                                                                binding!!.mapContainer.setClipToOutline(true)
                                                                                this.mapBackground =
                                                                                    binding!!.mapContainer.getBackground()
                                                                                        .mutate() as GradientDrawable?
                                                                                this.mapBackground!!.cornerRadius = 0.0f
                                                                                // The navigate button and both transport radio
                                                                                // buttons take the theme color for background fill
                                                                                // or text.
                                                                                this.navigateButton = binding!!.buttonTwo as Button?
                                                                                (this.navigateButton!!.getBackground() as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
                                                                                (binding!!.optionView as RadioButton?)!!.setTextColor(Color.parseColor(AppConfig.themeColor))
                                                                                (binding!!.optionText as RadioButton?)!!.setTextColor(Color.parseColor(AppConfig.themeColor))
                                                                                // getCompoundDrawables returns start or left, top,
                                                                                // right and bottom, so index 1 tints each radio
                                                                                // button's top drawable. The same buttons then get a
                                                                                // 1 dp theme stroke on the second child of their
                                                                                // StateListDrawable background.
                                                                                binding!!
                                                                                    .optionText.getCompoundDrawables()[1].setColorFilter(Color.parseColor(
                                                                                    AppConfig.themeColor
                                                                                ), PorterDuff.Mode.SRC_IN)
                                                                                binding!!
                                                                                    .let { it.optionView as RadioButton }.getCompoundDrawables()[1].setColorFilter(Color.parseColor(
                                                                                    AppConfig.themeColor
                                                                                ), PorterDuff.Mode.SRC_IN)
                                                                                (((binding!!.optionView.getBackground() as StateListDrawable).constantState as DrawableContainer.DrawableContainerState).getChildren()[1] as GradientDrawable)
                                                                                    .setStroke(
                                                                                        HorizontalSliderItem.dpToPx(
                                                                                            requireContext(),
                                                                                            1
                                                                                        ).toInt(),
                                                                                        Color.parseColor(AppConfig.themeColor)
                                                                                    )
                                                                                (((binding!!.optionText.getBackground() as StateListDrawable).constantState as DrawableContainer.DrawableContainerState).getChildren()[1] as GradientDrawable)
                                                                                    .setStroke(
                                                                                        HorizontalSliderItem.dpToPx(
                                                                                            requireContext(),
                                                                                            1
                                                                                        ).toInt(),
                                                                                        Color.parseColor(AppConfig.themeColor)
                                                                                    )
                                                                                // Checked once here, so a permission granted later
                                                                                // is not seen until the view is created again.
                                                                                this.locationPermission =
                                                                                    ContextCompat.checkSelfPermission(
                                                                                        (this.context)!!,
                                                                                        "android.permission.ACCESS_FINE_LOCATION"
                                                                                    )
                                                                                // MapView.onCreate must run before getMapAsync and
                                                                                // receives the fragment's saved state;
                                                                                // MyLocationStyler receives the map when it is
                                                                                // ready.
                                                                                if (this.mapEnabled) {
                                                                                    this.mapView!!.onCreate(bundle)
                                                                                    this.mapView!!.getMapAsync(MyLocationStyler(this))
                                                                                } else {
                                                                                    // With the map disabled, its container is hidden and
                                                                                    // no MapView lifecycle call is made anywhere in this
                                                                                    // class.
                                                                                    binding!!.mapContainer.setVisibility(View.GONE)
                                                                                }
                                                                                this.navigateButton!!.setOnClickListener(SearchClickListener(this, 2))
                                                                                // BottomSheetBehavior.from throws
                                                                                // IllegalArgumentException unless the sheet root
                                                                                // sits in a CoordinatorLayout with a
                                                                                // BottomSheetBehavior in its layout params.
                                                                                this.bottomSheetBehavior =
                                                                                    BottomSheetBehavior.from(
                                                                                        sheet.rootView
                                                                                    )
                                                                                // Posted to the header view's queue, so it runs on
                                                                                // the main thread after onCreateView has returned.
                                                                                binding!!.headerView.post(TaskRunnable(this, 27))
                                                                                // The sheet stays hidden until bindStoreInfo
                                                                                // collapses it for a chosen store.
                                                                                this.bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
                                                                                // A missing bottom bar config becomes an empty
                                                                                // string through orEmpty before
                                                                                // BubbleStyle.fromType. Only the ROUNDED_FLOATING
                                                                                // style adds bottom_bar_height as bottom padding on
                                                                                // the sheet scroller and as bottom margin on
                                                                                // statusText.
                                                                                val bottomBar = PrefsStore.getAppVersion().featuresData?.bottomBarConfig?.bottomBar.orEmpty()
                                                                                if (BubbleStyle.fromType(bottomBar) == BubbleStyle.ROUNDED_FLOATING) {
                                                                                    sheet.nestedScroller.setPadding(0, 0, 0, getResources().getDimension(R.dimen.bottom_bar_height).toInt())
                                                                                    (binding!!.statusText.getLayoutParams() as ViewGroup.MarginLayoutParams).bottomMargin =
                                                                                        getResources().getDimension(R.dimen.bottom_bar_height).toInt()
                                                                                }
                                                                                return binding!!.rootView as CoordinatorLayout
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a name of
        // the form package:id/entry for the first view not found.
        throw NullPointerException(("Missing required view with ID: ").plus(inflate.getResources()
            .getResourceName(missingId)))
    }

    /**
     * Releases the map before the view goes away. IllegalArgumentException from clear is recorded
     * in Crashlytics and does not stop the teardown. The MapView is destroyed and nulled, and
     * super runs last.
     */
    override fun onDestroyView() {
        if (mapEnabled) {
            try {
                if (storeMap != null) {
                    storeMap!!.clear()
                }
            } catch (illegalArgumentException: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(illegalArgumentException)
                ProbeHolder.flushAll()
            }
            mapView!!.onDestroy()
            mapView = null
        }
        super.onDestroyView()
    }

    /**
     * Forwards the pause to the MapView after the fragment's own pause, and only when the map is
     * enabled.
     */
    override fun onPause() {
        super.onPause()
        if (mapEnabled) {
            mapView!!.onPause()
        }
    }

    /**
     * Updates the toolbar before resuming the MapView. For example, buttonPriority PRIMARY with no
     * participatingFilter gives ToolbarMode.Default and AppConfig.storeName. Any other priority
     * with a filter set gives ToolbarMode.Pushed and "Participating Stores".
     */
    override fun onResume() {
        super.onResume()
        if (toolbarUpdater != null) {
            toolbarUpdater!!.updateToolbar(
                if ((buttonPriority == ButtonPriority.PRIMARY)) ToolbarMode.Default else ToolbarMode.Pushed,
                if (participatingFilter == null) AppConfig.storeName else "Participating Stores"
            )
        }
        if (mapEnabled) {
            mapView!!.onResume()
        }
    }

    /**
     * Logs a Page View analytics event for this screen each time its view is created.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val eventProperties: HashMap<String, String?> = HashMap<String, String?>()
        eventProperties.put("page_id", "-1")
        eventProperties.put("page_name", "Store Navigator")
        com.torlarel.app.util.GaUtil.trackGAEvent("Page View", eventProperties)
    }

    /**
     * Handles the favourite load result. It marks favourites loaded, cancels the dialog if nearby
     * is already loaded, and redraws favourite markers only when page 0 is showing and favourites
     * are enabled. The markers come from favoritesListFragment.stores, while arrayList only
     * decides whether to frame the camera, so an empty result leaves the camera where it was.
     */
    fun onFavoritesLoaded(arrayList: ArrayList<*>?) {
        this.favoritesLoaded = true
        if (this.nearbyLoaded) {
            if (this.loadingDialog != null) {
                this.loadingDialog!!.cancel()
            }
        }
        if ((storePager!!.getCurrentItem() == 0) && favoritesEnabled) {
            addDirectoryMarkers(1, favoritesListFragment!!.stores)
            if (arrayList!!.size != 0) {
                fitMapToMarkers(favoriteMarkers)
            }
        }
    }

    /**
     * Handles the nearby load result. It clears the selected marker state, marks nearby loaded and
     * cancels the dialog if favourites are done. While page 0 shows favourites, the markers are
     * left alone and the method returns.
     */
    fun onNearbyLoaded(arrayList: ArrayList<*>?) {
        this.selectedMarker = null
        this.selectedIcon = null
        this.nearbyLoaded = true
        if (this.favoritesLoaded) {
            if (this.loadingDialog != null) {
                this.loadingDialog!!.cancel()
            }
        }
        if ((storePager!!.getCurrentItem() == 0) && favoritesEnabled) {
            return
        }
        // For example, with current item 1, nearbyListFragment.stores replace the map contents,
        // and a non-empty arrayList frames them together with the user's location.
        addDirectoryMarkers(0, nearbyListFragment!!.stores)
        if (arrayList!!.size != 0) {
            fitMapToMarkers(nearbyMarkers)
        }
    }

    /**
     * Requests directions from the user's current location to the store. str is the travel mode,
     * "driving" when called from bindStoreInfo. MapHelper builds the request URL from the mode and
     * both points, and PipelineHolder receives the response together with this fragment and the
     * mode. locationProvider and context must be non-null.
     */
    fun fetchRoute(storeData: StoreData, str: String?) {
        val latLng = LatLng(locationProvider!!.latitude, locationProvider!!.longitude)
        val latLng2 = LatLng(
            storeData.latitude.toDouble(),
            storeData.longitude.toDouble()
        )
        rtServices!!
        RtServices.rtService.getDirections(MapHelper.buildDirectionsUrl(this.context!!, str, latLng, latLng2))
            .enqueue(PipelineHolder(4, this, str))
    }
}
