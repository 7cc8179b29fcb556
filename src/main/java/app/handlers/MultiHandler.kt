/*
 * Bundles several unrelated callbacks behind one class, and each method casts the shared target to
 * the type it needs. A method therefore only works on an instance built with that kind of target,
 * and any other target makes the cast throw. The targets used include a main activity for the
 * network check, a store map fragment for viewing, favoriting and setting a default store, a Gson
 * type adapter for parsing responses, a tab pager adapter for reward redemption, and a list for
 * timed cues. Both fields are set once in a constructor and never change. Map work is handed to
 * the fragment's view model in coroutines on its viewModelScope, so that work is cancelled when
 * the scope is cleared.
 */
package app.handlers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import callbacks.CallbackAdapter
import com.google.android.gms.common.internal.Preconditions
import com.google.gson.JsonIOException
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.CarWashBottomSheetDialog
import com.torlarel.app.fragment.LoginBottomSheetDialog
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.TabPagerAdapter
import com.torlarel.app.model.Feature
import com.torlarel.app.store.models.Place
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.PrefsStore
import app.comments.PairSelectionListener
import app.storemap.StoreNavigationMapFragment
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Shared handler whose behaviour depends on [kind]; [target] holds the object the selected behaviour works on.
 */
open class MultiHandler : PairSelectionListener, DialogResultListener {

    /**
     * Read only by the single-argument constructor to pick a starting target; no method branches
     * on it after construction.
     */
    val kind: Int
    /**
     * If this is null, every method that casts it to a non-null type throws.
     */
    val target: Any?

    constructor(kind: Int, source: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Takes its arguments in the opposite order from the first constructor; onConfirm uses it with
     * kind 29.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds the target from kind alone: 17 gives a concurrent queue; any other kind starts with
     * none.
     */
    constructor(kind: Int) {
        this.kind = kind
        target =
        when (kind) {
            17 -> {
                ConcurrentLinkedQueue<Any>()
            }
            else -> null
        }
    }

    /**
     * Models one event at time 0: a negative time is before it, so index 0 comes next, while from
     * 0 onward nothing is left. For example, -5 gives 0 and 0 gives -1.
     */
    fun nextEventIndex(timeUs: Long): Int {
        return if (timeUs < 0L) 0 else -1
    }

    /**
     * Only index 0 exists; any other index fails the argument check with IllegalArgumentException.
     */
    fun eventTime(index: Int): Long {
        Preconditions.checkArgument(index == 0)
        return 0L
    }

    /**
     * Expects a MainActivity target. It rechecks connectivity and, when the network is unusable,
     * shows the error dialog again with a new handler wrapping the same activity, whose onConfirm
     * repeats this check.
     */
    override fun onConfirm() {
        val mainActivity = target as MainActivity
        val systemService = mainActivity.getSystemService("connectivity")
        val connectivityManager = systemService as? ConnectivityManager
        var networkCapabilities: NetworkCapabilities? = null
        if (connectivityManager != null) {
            networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        }
        // A missing manager or missing capabilities counts as offline, so the dialog is shown.
        val hasInternet = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            ?: false
        val isValidated = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ?: false

        // The dialog is shown only when the network lacks internet access or is not validated. The
        // isStateSaved guard skips it after the activity has saved its state, when showing a
        // fragment dialog would throw.
        if ((!hasInternet || !isValidated) && !mainActivity.supportFragmentManager.isStateSaved) {
            DialogHelper.showEmailDialog(
                mainActivity,
                R.drawable.ic_error,
                "We hit a snag!",
                "Sorry, there is a problem connecting to the network. Please check your connection and try again.",
                "Try Again",
                "Dismiss",
                MultiHandler(mainActivity, 29)
            )
        }
    }

    /**
     * Logs an analytics event and records the view through the map fragment's view model. It opens
     * navigation only when the place has a route and the fragment's activity is a MainActivity.
     */
    fun onViewStore(place: Place) {
        val trackingData = HashMap<String, String?>()
        trackingData["store_id"] = place.store.id.toString()
        trackingData["store_name"] = place.store.name
        com.torlarel.app.util.GaUtil.trackGAEvent("View Store", trackingData)

        val mapFragment = target as StoreNavigationMapFragment
        val storeSearchViewModel = mapFragment.viewModel
        val storeId = place.store.id
        val storeName = place.store.name
        storeSearchViewModel.viewModelScope.launch {
            storeSearchViewModel.onStoreViewed(storeId, storeName)
        }

        if (place.route != null) {
            val activity = mapFragment.activity as? MainActivity
            if (activity != null) {
                val feature = Feature(place)
                activity.navigateToFeature(feature, null)
            }
        }
    }

    /**
     * Reads one JSON value with the target TypeAdapter, using Gson's legacy strict mode. The
     * finally block closes the body whether parsing succeeds or throws.
     */
    fun parseBody(value: Any?): Any? {
        val body = value as ResponseBody
        val jsonReader = JsonReader(body.charStream())
        jsonReader.setStrictness(Strictness.LEGACY_STRICT)
        try {
            val result = (target as TypeAdapter<*>).read(jsonReader)
            // Any token left after the value means trailing data, which is rejected with
            // JsonIOException.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
            return result
        } finally {
            body.close()
        }
    }

    /**
     * Needs a TabPagerAdapter target whose fragment is a RewardsContainerFragment, otherwise the
     * cast throws.
     */
    override fun onPairSelected(first: String?, second: String?) {
        val fragment: Fragment = (target as TabPagerAdapter).fragment as RewardsContainerFragment
        // A null first shows the redeem-point error sheet from the loyalty config and stops.
        // Otherwise first goes to the login sheet with a callback carrying this handler, both
        // values and kind 21.
        if (first == null) {
            val errorDialog = CarWashBottomSheetDialog(
                PrefsStore.getLoyaltyConfig().redeemPointErrorSubject,
                PrefsStore.getLoyaltyConfig().redeemPointErrorBody
            )
            errorDialog.show(fragment.childFragmentManager, errorDialog.tag)
            return
        }
        val dialog = LoginBottomSheetDialog(first, CallbackAdapter(this, second, first, 21, false))
        dialog.show(fragment.childFragmentManager, dialog.tag)
    }

    fun setFavoriteStore(place: Place, isFavorite: Boolean) {
        val storeSearchViewModel = (target as StoreNavigationMapFragment).viewModel
        val placeId = place.id
        storeSearchViewModel.viewModelScope.launch {
            storeSearchViewModel.updateFavorite(placeId, isFavorite)
        }
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }

    /**
     * Needs a list target. It returns that list for any time at or after 0 and an empty list
     * before, matching the single event at time 0.
     */
    fun cues(timeUs: Long): List<*> {
        if (timeUs >= 0L) {
            return target as List<*>
        }
        return Collections.emptyList<Any>()
    }

    override fun onCancel() {
    }

    /**
     * Agrees with eventTime, which accepts only index 0.
     */
    fun eventCount(): Int {
        return 1
    }

    /**
     * Flips the tapped place first; the search below skips that place. The inequality
     * check keeps it from being unset again.
     */
    fun setDefaultStore(place: Place) {
        place.store.default_store = !place.store.default_store
        val mapFragment = target as StoreNavigationMapFragment
        val currentList = mapFragment.mAdapter.currentList
        val previousDefaultStore = currentList.firstOrNull {
            it != place && it.store.default_store
        } as Place?

        val previousDefaultMarker = mapFragment.markers.firstOrNull { marker ->
            val store = previousDefaultStore?.store
            // Markers are matched by exact coordinates, so a store with a null latitude matches
            // none.
            val latitude = store?.latitude
            store != null && latitude != null && marker.position.latitude == latitude &&
                marker.position.longitude == store.longitude
        }

        // The old default is cleared only if both it and its marker were found. If the tapped
        // store was already default, it is switched off here, and any other store still flagged
        // default is cleared as well.
        if (previousDefaultStore != null && previousDefaultMarker != null && place != previousDefaultStore) {
            previousDefaultStore.store.default_store = false
            mapFragment.loadMarkerIcon(previousDefaultStore, previousDefaultMarker, false)
        }

        // The view model receives the place with its flag already flipped.
        val storeSearchViewModel = mapFragment.viewModel
        storeSearchViewModel.viewModelScope.launch {
            storeSearchViewModel.updateDefaultStore(place)
        }
    }
}
