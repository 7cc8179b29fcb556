/*
 * Routes several callback interfaces through one object: the int chooses the behaviour, and the
 * stored object is cast to whatever receiver each method needs. A mismatched object throws
 * ClassCastException at that cast. onResponse and onFailure act only for kind 8, and onConfirm
 * only for kind 7. Store-list paging appends Retrofit results to the fragment's list and adapter.
 * Store-map actions start view-model coroutines, and the remaining methods drive MainActivity
 * navigation, dialogs and fragments.
 */
package app.dispatch4

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.activity.callbacks.ToolbarUpdater
import app.activity.callbacks.MainActivityTask
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.MenuItem2
import app.config4.TransitionStyle
import app.core2.ServiceHelper
import com.google.android.gms.maps.model.Marker
import app.store.PrefCollector
import app.storemap.RouteActionLambda
import app.storemap.StoreFavoriteUpdater
import app.storemap.StoreListMapFragment
import app.tasks.SuspendTask
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionCallback
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.ShareFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.fragment.StoreListFragment
import com.torlarel.app.model.Feature
import com.torlarel.app.model.StoreDirectories
import com.torlarel.app.store.models.Place
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] holds the object it acts on.
 */
class ActionDispatcher private constructor(val kind: Int, @JvmField val target: Any?) :
    ActionCallback,
    Callback<StoreDirectories>,
    DialogResultListener,
    Flow<Any?> {

    /**
     * Takes the target first and the kind second, then swaps them into the primary order, so
     * ActionDispatcher(fragment, 8) gives kind 8.
     */
    constructor(o1: Any?, i1: Int) : this(i1, o1)

    /**
     * Only kind 8 handles a response; every other kind ignores it.
     */
    override fun onResponse(call: Call<StoreDirectories>, response: Response<StoreDirectories>) {
        when (this.kind) {
            8 -> {
                val storeListFragment = this.target as StoreListFragment
                // isLoading is cleared for every response; nothing else happens for an unsuccessful one.
                storeListFragment.isLoading = false
                if (response.isSuccessful) {
                    val storeDirectories = response.body() as StoreDirectories?
                    if (storeDirectories == null || storeDirectories.storeDirectories == null) {
                        DialogHelper.showErrorDialog(storeListFragment.activity, "Failed to load store directories, please try again later")
                    } else {
                        // Directories the user already follows are marked liked before they reach
                        // the list.
                        for (storeDirectory in storeDirectories.storeDirectories) {
                            if (storeDirectory.storeData.userData.following) {
                                storeDirectory.storeData.liked = true
                            }
                        }
                        // Captured before addAll so that the notified range starts at the first
                        // new item. With 20 stored and 10 received, positions 20 to 29 are
                        // reported as inserted.
                        val insertStart = storeListFragment.stores.size
                        storeListFragment.stores.addAll(storeDirectories.storeDirectories)
                        (storeListFragment.listener as StoreDirectoryFragment).onNearbyLoaded(storeListFragment.stores)
                        storeListFragment.adapter.notifyItemRangeInserted(insertStart, storeDirectories.storeDirectories.size)
                        storeListFragment.isLoading = false
                    }
                }
            }
        }
    }

    /**
     * Requires the target to be a Flow; each downstream value passes through a PrefCollector built
     * with kind 2.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (this.target as Flow<Any?>).collect(PrefCollector(collector, 2))
    }

    fun onBackPressed() {
        (this.target as MainActivity).onBackPressedDispatcher.onBackPressed()
    }

    fun launchLoad() {
        val mainActivity = this.target as MainActivity
        // The task runs in the activity's lifecycleScope, so it is cancelled when the activity's
        // lifecycle is destroyed.
        mainActivity.lifecycleScope.launch { MainActivityTask(mainActivity, 7).run() }
    }

    fun showConfirmation() {
        val mainActivity = this.target as MainActivity
        // The TaskDispatcher built with kind 29 is the listener that receives this dialog's
        // result.
        DialogHelper.showDeleteDialog(true, mainActivity, TaskDispatcher(mainActivity, 29))
    }

    /**
     * Only kind 7 reacts; the loader dialog is created first and handed to SuspendTask (kind 9) so
     * the task can act on it.
     */
    override fun onConfirm() {
        when (this.kind) {
            7 -> {
                val loyaltyCardFragment = this.target as LoyaltyCardFragment
                val requireContext = loyaltyCardFragment.requireContext()
                val createLoaderDialog = DialogHelper.createLoaderDialog(requireContext, true)
                loyaltyCardFragment.lifecycleScope.launch(block = SuspendTask(loyaltyCardFragment, createLoaderDialog, null, 9))
            }
        }
    }

    /**
     * The analytics event is always sent and the view action always saved. Navigation happens only
     * when the place has a route and the host activity is a MainActivity.
     */
    fun onStoreSelected(place: Place) {
        val eventProperties = HashMap<String, String>()
        eventProperties["store_id"] = place.store.id.toString()
        eventProperties["store_name"] = place.store.name
        com.torlarel.app.util.GaUtil.trackGAEvent("View Store", eventProperties)

        val storeListMapFragment = this.target as StoreListMapFragment
        val storeSearchViewModel = storeListMapFragment.viewModel
        val id = place.store.id
        val placeName = place.store.name
        // The id and name are read into locals before launch, so the coroutine uses the values
        // from the moment of selection.
        storeSearchViewModel.viewModelScope.launch { RouteActionLambda().saveViewStoreAction(storeSearchViewModel, id, placeName) }
        if (place.route != null) {
            when (val activity = storeListMapFragment.activity) {
                is MainActivity -> {
                    activity.navigateToFeature(Feature(place), null)
                }
            }
        }
    }

    fun updateStoreSelection(place: Place, selected: Boolean) {
        val storeListMapFragment = this.target as StoreListMapFragment
        val storeSearchViewModel = storeListMapFragment.viewModel
        val id = place.id
        // The selected flag is passed through unchanged, so the same call both adds and removes
        // the favourite.
        storeSearchViewModel.viewModelScope.launch { StoreFavoriteUpdater(storeSearchViewModel, id, selected).update() }
    }

    fun shareDiscount() {
        val mainActivity = this.target as MainActivity
        val title = mainActivity.getString(R.string.share_discount_title)
        val toolbarUpdater = ToolbarUpdater(mainActivity)
        val discountData = mainActivity.discountData
        val priority = ButtonPriority.SECONDARY
        // The share screen's button uses secondary priority and the activity's current discount
        // data.
        val shareFragment = ShareFragment(title, toolbarUpdater, discountData, priority)
        mainActivity.replaceFragment(shareFragment, "share_fragment", TransitionStyle.SlideUp)
    }

    /**
     * A failed request only clears isLoading for kind 8; no error dialog is shown, unlike an empty
     * successful body.
     */
    override fun onFailure(call: Call<StoreDirectories>, throwable: Throwable) {
        when (this.kind) {
            8 -> (this.target as StoreListFragment).isLoading = false
        }
    }

    fun openStoreFilters() {
        (this.target as MainActivity).navigateToTab(MenuItem2.STORE_FILTERS)
    }

    /**
     * Cancelling the dialog does nothing for any kind.
     */
    override fun onCancel() {
    }

    fun openInbox() {
        (this.target as MainActivity).navigateToTab(MenuItem2.INBOX)
    }

    fun setDefaultStore(place: Place) {
        // The flag is toggled before the search below, so the loop skips this place itself; the
        // place != currentDefaultStore check also keeps it from being cleared again.
        place.store.default_store = !place.store.default_store

        val storeListMapFragment = this.target as StoreListMapFragment
        val adapter = storeListMapFragment.mAdapter

        var currentDefaultStore: Place? = null
        // Takes the first other place still flagged as default, or null when there is none.
        for (place2 in adapter.currentList) {
            if (place2 != place && place2.store.default_store) {
                currentDefaultStore = place2
                break
            }
        }

        // Marker whose position matches the store that was the default before this change
        var defaultStoreMarker: Marker? = null
        // Coordinates are compared with exact double equality. When there is no previous default,
        // latitude is null and no marker is chosen.
        for (selectedMarker in storeListMapFragment.items) {
            val latitude = currentDefaultStore?.store?.latitude
            if (latitude != null && selectedMarker.position.latitude == latitude &&
                selectedMarker.position.longitude == currentDefaultStore!!.store.longitude) {
                defaultStoreMarker = selectedMarker
                break
            }
        }

        // The previous default is cleared only if both it and its marker were found; otherwise its
        // flag stays set. For example, making A the default while B holds it clears B and redraws
        // B's icon as unselected.
        if (currentDefaultStore != null && defaultStoreMarker != null &&
            place != currentDefaultStore) {
            currentDefaultStore.store.default_store = false
            storeListMapFragment.bindPlaceIcons(currentDefaultStore, defaultStoreMarker, false)
        }
        val storeSearchViewModel = storeListMapFragment.viewModel
        // Sends the store id when the place is now the default, and null when the toggle turned it
        // off.
        storeSearchViewModel.viewModelScope.launch { storeSearchViewModel.networkDataSource.api.setDefaultStore(if (place.store.default_store) place.store.id.toString() else null) }
    }

}
