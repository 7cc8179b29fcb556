// Another version's kinds of the merged suspend lambda AppSuspendLambda, moved out of its file (h1/c_2.kt in the first commit) verbatim, in their original
// order; no file of the tree or the first commit builds them. 9, a picked frame's thumbnail upload, names
// UploadClipViewModel.uploadThumbnail, which this tree's clip upload lacks (its presigned URL is for the clip's file
// alone). 12 and 13, the store map view model's load and default-store toggle (StoreMapViewModel, defaultStoreId,
// mapCenter, storeMapData): its toggle flips the places' default flags after the answer, while this tree's callers
// flip them before the call (MultiHandler.setDefaultStore, StoreListMapFragment) and its StoreSearchViewModel loads
// the map keeping the favourites tab. 14, the route map's directions, ends in the other version's route map
// (buildStops, mapsController, showStops), where this tree's StoreNavigationMapFragment.onLocationInMap sets the
// route, whose observer lists, marks and draws the stores along it.
// Kept out of the build (excluded-sources.txt).
package app.tasks3

// c_2.kt, first-commit lines 5-6:
import android.graphics.Bitmap
import android.location.Location
// c_2.kt, first-commit line 10:
import api.Services
// c_2.kt, first-commit line 15:
import com.google.android.gms.maps.model.LatLng
// c_2.kt, first-commit lines 24-25:
import com.torlarel.app.map.model.Directions
import com.torlarel.app.map.model.Route
// c_2.kt, first-commit lines 28-31:
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.Place
import com.torlarel.app.store.models.Store
import com.torlarel.app.store.models.StoreMapData
// c_2.kt, first-commit line 43:
import maps.DirectionsUrls
// c_2.kt, first-commit lines 51-52:
import storemap.StoreMapViewModel
import app.storemap.StoreNavigationMapFragment
// c_2.kt, first-commit line 58:
import kotlin.math.min
// c_2.kt, first-commit lines 593-615:
            9 -> {
                // These are the branches of a suspend lambda's state machine, chosen by kind, and
                // they share the fields slot, captured, label and result. Each branch checks
                // label. At 0 it starts its call, sets label to 1 and returns COROUTINE_SUSPENDED
                // if the call suspends. At 1 it reads the resumed result. Kind 9 scales a bitmap
                // down and uploads it. Kind 12 loads the store map and publishes its center, data
                // and places. Kind 13 sends a default-store change and then flips the places'
                // flags. Kind 14 fetches directions to a destination and shows the route and its
                // stops.
                val viewModel = slot as UploadClipViewModel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val bitmap = captured as Bitmap
                        val width = bitmap.width
                        val height = bitmap.height
                        val maxSize = 320f
                        // The smaller ratio fits the bitmap inside 320 by 320 and keeps its aspect
                        // ratio. A 1280x720 bitmap gives min(0.25, 0.444) = 0.25, so 320x180. A
                        // 160x90 bitmap gives a scale of 2, so it is enlarged to 320x180.
                        val scale = min(maxSize / width, maxSize / height)
                        val scaled = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
                        // Label is set before the call so that a resume after suspension enters
                        // branch 1, which returns the upload's result.
                        label = 1
                        return startCall { viewModel.uploadThumbnail(scaled) }
                    }
                    // On resume, a failed upload is rethrown here; otherwise its value is this
                    // lambda's result.
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
// c_2.kt, first-commit lines 739-900:
            12 -> {
                val viewModel = captured as StoreMapViewModel
                val location = viewModel.locationProvider
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The filters come from the first non-null of three sources: the filters
                        // passed in slot, then the view model's applied filters, then new filters
                        // built from the current location.
                        val filters = (slot as AppliedFiltersData?)
                            ?: (viewModel.appliedFilters.d() as AppliedFiltersData?)
                            ?: AppliedFiltersData(location.latitude(), location.longitude())
                        val repository = viewModel.repository
                        label = 1
                        value = startCall { repository.api.getStoreMap(filters) }
                        // Returning the marker suspends the caller. The response then arrives
                        // through branch 1, and both paths continue below with value.
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val response = value as ApiResponse<*>
                // Loading is cleared for every response kind, but only a success response updates
                // the map state.
                viewModel.loading.j(false)
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    val places = (body.data as StoreMapData?)?.places
                    if (places != null) {
                        // Only the first place flagged as default is recorded. If no place has the
                        // flag, defaultStoreId keeps its earlier value.
                        for (place in places) {
                            if (place.store.default_store) {
                                viewModel.defaultStoreId = place.id
                                break
                            }
                        }
                    }
                    // If the body has no data, the center falls back to 0.0, 0.0.
                    val mapCenter = Location("currentMapCenter")
                    mapCenter.latitude = (body.data as StoreMapData?)?.latitude ?: 0.0
                    mapCenter.longitude = (body.data as StoreMapData?)?.longitude ?: 0.0
                    viewModel.mapCenter.k(mapCenter)
                    viewModel.storeMapData.k(body.data)
                    viewModel.places.k((body.data as StoreMapData?)?.places)
                }
                return Unit
            }
            13 -> {
                val viewModel = slot as StoreMapViewModel
                val place = captured as Place
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.repository
                        // A null id is sent when the tapped place is already the default. Any
                        // other place sends its own id as a string.
                        val storeId = if (place.store.default_store) null else place.id.toString()
                        label = 1
                        value = startCall { repository.api.setDefaultStore(storeId) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // A response that is not a success leaves every flag and defaultStoreId unchanged.
                if ((value as ApiResponse<*>) is ApiSuccessResponse<*>) {
                    var previousDefault: Store? = null
                    // This finds the place whose id equals the current defaultStoreId, so its
                    // store can have its flag cleared when another place takes over.
                    val places = viewModel.places.d() as List<*>?
                    if (places != null) {
                        var match: Any? = null
                        for (item in places) {
                            val id = (item as Place).id
                            val defaultId = viewModel.defaultStoreId
                            if (defaultId != null && id == defaultId) {
                                match = item
                                break
                            }
                        }
                        val found = match as Place?
                        if (found != null) {
                            previousDefault = found.store
                        }
                    }
                    val defaultId = viewModel.defaultStoreId
                    // Example: the default id is 5 and the user taps place 7. Place 7's flag flips
                    // to true and place 5's flag is cleared. Tapping place 5 instead only flips
                    // place 5's own flag, to false.
                    if (defaultId == null || place.id != defaultId) {
                        place.store.default_store = !place.store.default_store
                        previousDefault?.default_store = false
                    } else {
                        place.store.default_store = !place.store.default_store
                    }
                    // defaultStoreId becomes the tapped place's id in both branches above.
                    viewModel.defaultStoreId = place.id
                }
                return Unit
            }
            14 -> {
                val fragment = slot as StoreNavigationMapFragment
                // Exceptions thrown while fetching or reading the directions are kept in failure.
                // They are printed at the end instead of propagating, so those failures return
                // Unit.
                var failure: Exception? = null
                var value: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The origin is the fragment's current location. The destination is the
                        // string held in captured, which DirectionsUrls.build turns into the
                        // request URL.
                        val origin = LatLng(fragment.locationProvider.latitude(), fragment.locationProvider.longitude())
                        try {
                            // throws when rtService has not been initialized
                            fragment.rtService
                            val service = Services.rtService
                            val context = fragment.requireContext()
                            val directionsCall = service.getDirections(DirectionsUrls.build(context, origin, captured as String))
                            // Label 1 makes a resumed call go to the branch that reads the
                            // directions or catches its failure.
                            label = 1
                            value = e70.z0_2.b(directionsCall, this)
                            if (value === COROUTINE_SUSPENDED) {
                                return value
                            }
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    1 -> try {
                        value = result.getOrThrow()
                    } catch (e: Exception) {
                        failure = e
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure == null) {
                    try {
                        val directions = value as Directions
                        // Any status other than "OK" leaves the map as it was and reports nothing.
                        // Only the first route's first leg is read, so a response with no routes
                        // or legs throws here, and that exception is caught below.
                        if (directions.status == "OK") {
                            val leg = directions.routes[0].legs[0]
                            val route = Route(
                                "A",
                                "B",
                                leg.startLocation.lat,
                                leg.startLocation.lng,
                                leg.endLocation.lat,
                                leg.endLocation.lng,
                                directions.routes[0].overviewPolyline.points
                            )
                            // The route is posted to the view model first. After that the stops
                            // are built, given to the adapter, shown, and the route is handed to
                            // the maps controller.
                            fragment.viewModel.route.j(route)
                            val stops = fragment.buildStops()
                            fragment.mAdapter.submitList(stops)
                            fragment.showStops(stops)
                            fragment.mapsController.A(route, true)
                        }
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // A null failure prints nothing, so only a caught exception is logged.
                failure?.printStackTrace()
                return Unit
            }
