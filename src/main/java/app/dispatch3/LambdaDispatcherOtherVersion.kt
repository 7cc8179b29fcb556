// Another version's kinds of the merged class LambdaDispatcher, moved out of LambdaDispatcher.kt verbatim, in their
// original order: the clip upload's header (13: ToolbarHost, ListenerDispatcher, ToolbarBinding.headerLayout,
// RTToolbarNew.bindHeader, c.g0_2) and its picked media (15: l2.e1_2, qk.b_2, s50.h0_2, androidx.lifecycle.w0_2,
// AppSuspendLambda 10), and the route map's first fix (28: rf.l0_2, fk.g_2, the view model's currentStore and
// searchRadius) and store results (else: members this tree's StoreNavigationMapFragment and its binding lack), which
// no file of this tree constructs. This tree's ClipComposablesKt UploadForm header (ClipsHeader's setUp), its
// UploadScreen picker (UploadClipViewModel.getMediaInfo) and its StoreNavigationMapFragment do those jobs.
// Kept out of the build (excluded-sources.txt).
package app.dispatch3

// LambdaDispatcher.kt, first-commit imports:
import app.clips.feed.UploadClipViewModel
import app.binding.TabsHeaderBinding
import app.binding.ToolbarBinding
import app.listeners.ListenerDispatcher
import app.storemap.StoreListClickListener
import app.support2.SnackbarHelper
import app.tasks3.AppSuspendLambda
import app.toolbar.ToolbarHost
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.customView.RTToolbarNew
import com.torlarel.app.map.model.Route
// shared with the kinds that stay (written again here):
import app.storemap.StoreNavigationMapFragment
import app.support2.MapHelper
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo
import com.torlarel.app.store.models.AppliedFiltersData

// LambdaDispatcher.kt, first-commit lines 206-222:
            13 -> {
                // Kind 13: captured1 is the toolbar host, captured2 goes into a ListenerDispatcher
                // of kind 11, and the argument is the ToolbarBinding whose headerLayout is
                // configured.
                val host = captured1 as ToolbarHost
                val dispatcher = captured2 as c.g0_2
                val binding = argument as ToolbarBinding
                // The header's listener is set first, and then bindHeader fills in the same layout
                // with the title "Upload Clips" and the host.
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
// LambdaDispatcher.kt, first-commit lines 229-266:
            15 -> {
                // Kind 15 takes the picked media Uri. A null Uri only makes the qk.b_2.e call. A
                // non-null one becomes a MediaInfo that is stored in selectedMedia and handed to
                // AppSuspendLambda.
                val viewModel = captured1 as UploadClipViewModel
                val selectedMedia = captured2 as l2.e1_2
                val uri = argument as Uri?
                if (uri != null) {
                    val contentResolver = viewModel.context.contentResolver
                    // Each of the three lookups falls back to the string "unknown" when it yields
                    // null, so MediaInfo never receives a null type, name or extension.
                    var type = contentResolver.getType(uri)
                    if (type == null) {
                        type = "unknown"
                    }
                    var searchNameByUri = UploadClipViewModel.getFileName(contentResolver, uri)
                    if (searchNameByUri == null) {
                        searchNameByUri = "unknown"
                    }
                    // The extension comes from the MIME type, not from the file name. For example,
                    // "image/jpeg" normally maps to "jpg".
                    var fileExtensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                    if (fileExtensionFromMimeType == null) {
                        fileExtensionFromMimeType = "unknown"
                    }
                    // Arguments are in the order uri, display name, MIME type, extension.
                    val info = MediaInfo(uri, searchNameByUri, type, fileExtensionFromMimeType)
                    uri.toString()
                    qk.b_2.e(arrayOf<Any>())
                    // The selection is stored before AppSuspendLambda kind 10 is created with this
                    // view model and the same MediaInfo, and before it is passed to s50.h0_2.l.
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
// LambdaDispatcher.kt, first-commit lines 434-461:
            28 -> {
                // Kind 28 handles a location fix in three cases. With no current store,
                // isLocationAvailable false and a fix of exactly (0.0, 0.0), it may navigate away.
                // If both coordinates are nonzero, it moves the camera. Otherwise it does nothing;
                // for example, (0.0, 0.0) while a store is set passes neither test.
                val fragment = captured1 as StoreNavigationMapFragment
                val version = captured2 as AppVersion?
                val location = argument as Location
                if (fragment.viewModel.currentStore == null && !fragment.isLocationAvailable() &&
                    location.longitude == 0.0 && location.latitude == 0.0) {
                    // A null version or appConfig gives null here, so no navigation happens.
                    // requireArguments throws if the fragment has no arguments.
                    val noDefaultStoreNoGps: RouteInfo? = version?.appConfig?.noDefaultStoreNoGps
                    // Navigation also requires that the "route_additional_data" argument does not
                    // parse to an AppliedFiltersData. When filters are present, the user stays on
                    // this screen.
                    val data = rf.l0_2.d(
                        AppliedFiltersData::class.java,
                        fk.g_2(), fragment.requireArguments().getString("route_additional_data")
                    ) as AppliedFiltersData?
                    if (noDefaultStoreNoGps != null && data == null) {
                        // The safe cast skips navigation when the host activity is not a
                        // MainActivity.
                        val activity = fragment.activity as? MainActivity
                        if (activity != null) {
                            activity.navigateToFeature(Feature(noDefaultStoreNoGps), null)
                        }
                    }
                } else if (location.longitude != 0.0 && location.latitude != 0.0) {
                    // The camera update centres on the fix and passes the screen width in pixels
                    // and the view model's search radius to MapHelper.newCameraUpdate.
                    val searchRadius = fragment.viewModel.searchRadius
                    fragment.gMap.t(MapHelper.newCameraUpdate(LatLng(location.latitude, location.longitude),
                        fragment.resources.displayMetrics.widthPixels, searchRadius))
                }
                Unit
            }
// LambdaDispatcher.kt, first-commit lines 462-500:
            else -> {
                // The last kind receives the store list. An empty list only triggers the snackbar;
                // the list itself is not shown.
                val fragment = captured1 as StoreNavigationMapFragment
                val bottomSheetBehavior = captured2 as BottomSheetBehavior<*>
                val stores = argument as List<*>
                if (stores.isEmpty()) {
                    val parentView = fragment.requireActivity().findViewById<View>(app.gpm.R.id.parentContainer)
                    val tabLayout = (fragment.binding.tabsHeader as TabsHeaderBinding).tabLayout as TabLayout
                    // The message depends on the tab: position 0 gives "No stores were found.",
                    // and any other tab gives "No favorites saved.".
                    val snackbar = oh.i_2.j(parentView, if (tabLayout.selectedTabPosition == 0) "No stores were found." else "No favorites saved.", 4000)
                    snackbar.f()
                    if (fragment.viewModel.appliedFilters.d() != null) {
                        // The "Reset Filters" action is added only while appliedFilters holds a
                        // value, and always before styling and l().
                        snackbar.k("Reset Filters", StoreListClickListener(fragment, 2))
                    }
                    SnackbarHelper.applyStyle(fragment.requireActivity().applicationContext, snackbar)
                    snackbar.l()
                }
                // The displayed stores come from getFilteredAreaCandidates, not from the argument.
                val filteredAreaCandidates = fragment.getFilteredAreaCandidates()
                // mLatLng and mVideoStoreTask are cleared before the new list is submitted.
                fragment.mLatLng = null
                fragment.mVideoStoreTask = null
                if (fragment.isFirstTimeCreation) {
                    fragment.isFirstTimeCreation = false
                }
                // The adapter and showStores receive the same list.
                fragment.mAdapter.submitList(filteredAreaCandidates)
                fragment.showStores(filteredAreaCandidates)
                val route = fragment.viewModel.route.d() as Route?
                if (route != null) {
                    // With a route set, the bottom sheet gets half the coordinator's height; for
                    // example, 1600 pixels gives 800. The route container is then made visible (0,
                    // View.VISIBLE) and the list container gone (8, View.GONE).
                    bottomSheetBehavior.I(((fragment.binding.coordinatorLayout as CoordinatorLayout).height * 0.5).toInt())
                    fragment.mapsController.A(route, true)
                    (fragment.binding.routeContainer as LinearLayout).visibility = 0
                    (fragment.binding.listContainer as LinearLayout).visibility = 8
                }
                Unit
            }
