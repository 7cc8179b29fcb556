/*
 * Turns a two-value capture into a one-argument function: the constructor fixes the case and two
 * captured values, and each invoke casts them, together with the runtime argument, to the types
 * that case expects. Cases 0 and 3 forward scan results along with a shared Boolean flag. Case 26
 * reacts to a location on the store list map, and case 27 fills an autocomplete adapter. Any other
 * index throws IllegalArgumentException.
 */
package app.dispatch3

import app.carwash.QrScanFragment
import app.storemap.StoreListMapFragment
import app.storemap.StoreNavigationMapFragment
import app.support2.MapHelper
import android.location.Location
import android.widget.ArrayAdapter
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.gson.Gson
import com.torlarel.app.activity.MainActivity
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
     * The casts are unchecked, so a value of the wrong type for the chosen case fails with
     * ClassCastException when invoke runs, not at construction.
     */
    override fun invoke(argument: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The same BooleanRef instance is shared by every invocation of this dispatcher,
                // so a change made by the callee is seen by later calls.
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
            26 -> {
                val fragment = captured1 as StoreListMapFragment
                val version = captured2 as AppVersion?
                val location = argument as Location
                // The fallback runs only when no store is selected, location is unavailable and
                // the fix is exactly 0.0/0.0. For example, latitude 0.0 with longitude 12.5
                // matches neither branch, and nothing happens.
                if (fragment.viewModel.selectedStore == null && !fragment.isLocationAvailable() &&
                    location.longitude == 0.0 && location.latitude == 0.0) {
                    // A null version or missing config leaves this null, which skips the
                    // navigation below.
                    val noDefaultStoreNoGps: RouteInfo? = version?.appConfig?.noDefaultStoreNoGps
                    // Gson returns null for a null JSON string, so a missing argument yields null
                    // data, which allows the fallback navigation.
                    val data = Gson().fromJson(fragment.requireArguments().getString("route_additional_data"),
                        AppliedFiltersData::class.java,
                    ) as AppliedFiltersData?
                    if (noDefaultStoreNoGps != null && data == null) {
                        // The activity is null once the fragment is detached, and then no
                        // navigation happens.
                        val activity = fragment.activity as MainActivity?
                        if (activity != null) {
                            activity.navigateToFeature(Feature(noDefaultStoreNoGps), null)
                        }
                    }
                } else if (location.longitude != 0.0 && location.latitude != 0.0) {
                    // The camera is centred on the fix and scaled from the view model's radius and
                    // the screen width in pixels.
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
                // The texts are built before the adapter is cleared, in the same order as the
                // predictions list.
                val fullTexts = predictionsResp.autocompletePredictions.map { it.getFullText(null).toString() }
                // This is stored on the fragment so that a row position in the adapter indexes the
                // matching prediction.
                fragment.autocompletePredictions = predictionsResp.autocompletePredictions
                arrayAdapter.clear()
                arrayAdapter.addAll(fullTexts)
                arrayAdapter.notifyDataSetChanged()
                Unit
            }
            else -> throw IllegalArgumentException("kind $caseIndex")
        }
    }
}
