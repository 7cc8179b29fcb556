package app.dispatch3

import app.carwash.QrScanFragment
import app.clips.feed.UploadClipViewModel
import app.binding.TabsHeaderBinding
import app.binding.ToolbarBinding
import app.listeners.ListenerDispatcher
import app.storemap.StoreListMapFragment
import app.storemap.StoreListClickListener
import app.storemap.StoreNavigationMapFragment
import app.support2.MapHelper
import app.support2.SnackbarHelper
import app.tasks3.AppSuspendLambda
import app.toolbar.ToolbarHost
import android.location.Location
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.customView.RTToolbarNew
import com.torlarel.app.map.model.Route
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.store.models.AppliedFiltersData
import kotlin.jvm.internal.Ref

/**
 * Runs one of several captured callbacks, chosen by [caseIndex], with the two captured values.
 */
@Suppress("UNCHECKED_CAST")
class LambdaDispatcher(val caseIndex: Int, val captured1: Any?, val captured2: Any?) : Function1<Any?, Any?> {
    /**
     * The argument's type depends on caseIndex, and so do the types expected in captured1 and
     * captured2; a mismatch throws ClassCastException.
     */
    override fun invoke(argument: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                var z = captured1 as Ref.BooleanRef
                ScanPermissionFragment.onCodesFound(
                    z,
                    captured2 as ScanPermissionFragment,
                    argument as List<Nothing>
                )
            }
            3 -> {
                var z = captured1 as Ref.BooleanRef
                QrScanFragment.sendScanResult(
                    z,
                    captured2 as QrScanFragment,
                    argument as List<Nothing>
                )
            }
            13 -> {
                val host = captured1 as ToolbarHost
                val dispatcher = captured2 as c.g0_2
                val binding = argument as ToolbarBinding
                // The listener is set before the header is bound.
                binding.headerLayout.setListener(ListenerDispatcher(dispatcher, 11))
                RTToolbarNew.bindHeader(
                    binding.headerLayout,
                    "Upload Clips",
                    null,
                    host,
                    false,
                    false,
                    56,
                )
                Unit
            }
            15 -> {
                val viewModel = captured1 as UploadClipViewModel
                val selectedMedia = captured2 as l2.e1_2
                val uri = argument as Uri?
                if (uri != null) {
                    val contentResolver = viewModel.context.contentResolver
                    var type = contentResolver.getType(uri)
                    // Each missing value falls back to "unknown" so MediaInfo always gets non-null
                    // text.
                    if (type == null) {
                        type = "unknown"
                    }
                    var searchNameByUri = UploadClipViewModel.getFileName(contentResolver, uri)
                    if (searchNameByUri == null) {
                        searchNameByUri = "unknown"
                    }
                    // The extension comes from the resolved type. A type with no known mapping,
                    // including the "unknown" fallback, also ends up as "unknown".
                    var fileExtensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                    if (fileExtensionFromMimeType == null) {
                        fileExtensionFromMimeType = "unknown"
                    }
                    val info = MediaInfo(uri, searchNameByUri, type, fileExtensionFromMimeType)
                    uri.toString()
                    qk.b_2.e(arrayOf<Any>())
                    // selectedMedia is updated before the coroutine starts, so observers see the
                    // choice even if that work fails.
                    selectedMedia.setValue(info)
                    s50.h0_2.l(androidx.lifecycle.w0_2.i(viewModel), null, null, AppSuspendLambda(
                        viewModel,
                        info,
                        null,
                    10), 3)
                } else {
                    qk.b_2.e(arrayOf<Any>())
                }
                Unit
            }
            26 -> {
                val fragment = captured1 as StoreListMapFragment
                val version = captured2 as AppVersion?
                val location = argument as Location
                // A location of exactly 0.0, 0.0 is treated as no fix. The fallback route is used
                // only when there is also no current store, location is unavailable, and the
                // arguments carry no filter data.
                if (fragment.viewModel.selectedStore == null && !fragment.isLocationAvailable() &&
                    location.longitude == 0.0 && location.latitude == 0.0) {
                    val noDefaultStoreNoGps: RouteInfo? = version?.appConfig?.noDefaultStoreNoGps
                    val data = rf.l0_2.d(
                        AppliedFiltersData::class.java,
                        fk.g_2(), fragment.requireArguments().getString("route_additional_data")
                    ) as AppliedFiltersData?
                    if (noDefaultStoreNoGps != null && data == null) {
                        val activity = fragment.activity as MainActivity?
                        if (activity != null) {
                            activity.navigateToFeature(Feature(noDefaultStoreNoGps), null)
                        }
                    }
                } else if (location.longitude != 0.0 && location.latitude != 0.0) {
                    val searchRadius = fragment.viewModel.mapRadius
                    fragment.gMap.animateCamera(MapHelper.newCameraUpdate(LatLng(location.latitude, location.longitude),
                        fragment.resources.displayMetrics.widthPixels, searchRadius))
                }
                Unit
            }
            27 -> {
                val fragment = captured1 as StoreNavigationMapFragment
                val arrayAdapter = captured2 as ArrayAdapter<String>
                val predictionsResp = argument as FindAutocompletePredictionsResponse
                val fullTexts = predictionsResp.autocompletePredictions.map { it.getFullText(null).toString() }
                // The fragment's list and the adapter rows are filled in the same order, so
                // adapter position i matches prediction i.
                fragment.autocompletePredictions = predictionsResp.autocompletePredictions
                // The adapter is cleared first, so old suggestions never mix with new ones.
                arrayAdapter.clear()
                arrayAdapter.addAll(fullTexts)
                arrayAdapter.notifyDataSetChanged()
                Unit
            }
            28 -> {
                val fragment = captured1 as StoreNavigationMapFragment
                val version = captured2 as AppVersion?
                val location = argument as Location
                // A location of exactly 0.0, 0.0 is treated as no fix. The fallback route is used
                // only when there is also no current store, location is unavailable, and the
                // arguments carry no filter data.
                if (fragment.viewModel.selectedStore == null && !fragment.isLocationAvailable() &&
                    location.longitude == 0.0 && location.latitude == 0.0) {
                    val noDefaultStoreNoGps: RouteInfo? = version?.appConfig?.noDefaultStoreNoGps
                    val data = rf.l0_2.d(
                        AppliedFiltersData::class.java,
                        fk.g_2(), fragment.requireArguments().getString("route_additional_data")
                    ) as AppliedFiltersData?
                    if (noDefaultStoreNoGps != null && data == null) {
                        // as? yields null for any other host activity, and navigation is skipped.
                        val activity = fragment.activity as? MainActivity
                        if (activity != null) {
                            activity.navigateToFeature(Feature(noDefaultStoreNoGps), null)
                        }
                    }
                } else if (location.longitude != 0.0 && location.latitude != 0.0) {
                    val searchRadius = fragment.viewModel.cameraPadding
                    fragment.gMap.animateCamera(MapHelper.newCameraUpdate(LatLng(location.latitude, location.longitude),
                        fragment.resources.displayMetrics.widthPixels, searchRadius))
                }
                Unit
            }
            else -> {
                val fragment = captured1 as StoreNavigationMapFragment
                val bottomSheetBehavior = captured2 as BottomSheetBehavior<*>
                val stores = argument as List<*>
                // An empty result only adds the snackbar. The list and map below are still
                // refreshed, so they are cleared.
                if (stores.isEmpty()) {
                    val parentView = fragment.requireActivity().findViewById<View>(app.gpm.R.id.parentContainer)
                    val tabLayout = (fragment.binding.tabsHeader as TabsHeaderBinding).tabLayout as TabLayout
                    // The message depends on the selected tab: tab 0 reports no stores, any other
                    // tab reports no favorites.
                    val snackbar = oh.i_2.j(parentView, if (tabLayout.selectedTabPosition == 0) "No stores were found." else "No favorites saved.", 4000)
                    snackbar.f()
                    // "Reset Filters" is offered only when filters are applied.
                    if (fragment.viewModel.appliedFilters.d() != null) {
                        snackbar.k("Reset Filters", StoreListClickListener(fragment, 2))
                    }
                    SnackbarHelper.applyStyle(fragment.requireActivity().applicationContext, snackbar)
                    snackbar.l()
                }
                val filteredAreaCandidates = fragment.getFilteredAreaCandidates()
                fragment.mLatLng = null
                fragment.mVideoStoreTask = null
                // The flag only ever goes from true to false here.
                if (fragment.isFirstTimeCreation) {
                    fragment.isFirstTimeCreation = false
                }
                fragment.mAdapter.submitList(filteredAreaCandidates)
                fragment.showStores(filteredAreaCandidates)
                val route = fragment.viewModel.route.d() as Route?
                if (route != null) {
                    // Half the coordinator's height, truncated toward zero: 1601 px gives 800.
                    bottomSheetBehavior.I(((fragment.binding.coordinatorLayout as CoordinatorLayout).height * 0.5).toInt())
                    fragment.mapsController.A(route, true)
                    (fragment.binding.routeContainer as LinearLayout).visibility = 0
                    (fragment.binding.listContainer as LinearLayout).visibility = 8
                }
                Unit
            }
        }
    }
}
