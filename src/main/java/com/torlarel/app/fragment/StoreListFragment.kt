/*
 * Lists stores in a RecyclerView for one tab of the store directory, chosen by listType, and keeps
 * that list in step with the map owned by the StoreDirectoryFragment set as listener. onCreateView
 * builds the adapter over the stores list and starts the first load: Nearby needs fine-location
 * permission and goes through loadNearbyStores, and every other type goes through
 * loadDefaultStores. Nearby results are appended to stores and handed to the directory through
 * onNearbyLoaded. Heart taps from the adapter return through updateFavoriteState, and map taps
 * arrive in selectStoreOnMap, which marks the row, swaps marker icons and moves the camera.
 */
package com.torlarel.app.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.StoreDirectory
import app.api.RtServices
import app.config4.DialogHelper
import app.config4.PrefsStore
import app.dispatch6.DispatchHolder
import com.torlarel.app.model.StoreDirectories
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.location.LocationManager2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.comments.StoreDirectoryAdapter
import progress.ProgressListener
import java.util.ArrayList

open class StoreListFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: StoreDirectoryAdapter
    /**
     * Compared ignoring case with "Nearby" and "Favorites"; any other value, including the empty
     * default, loads through loadDefaultStores.
     */
    var listType: String = ""
    private var layoutManager: LinearLayoutManager? = null
    lateinit var errorText: TextView

    /**
     * The adapter and the directory receive this same list object; only this class can replace it
     * and it never does, so rows reflect its contents after notifyDataSetChanged.
     */
    var stores: ArrayList<StoreDirectory> = ArrayList()
        private set
    var isLoading = false
    /** Whether the rows offer the favourite toggle (the directory shows a Favorites tab). */
    var favoritesOnly: Boolean? = null
    /** The discount whose participating stores are listed, if any. */
    var searchQuery: String? = null

    /** The directory that shows this list's stores on its map. */
    var listener: StoreDirectoryFragment? = null
    /** Where a tapped store row goes. */
    var storeActions: DirectoryListener? = null
    /** Where a tapped store row goes first: the directory's currentInstance. */
    var generatedComponent: ProgressListener? = null

    /**
     * Throws if listener or its locationProvider is null, so listener must be set before
     * onCreateView, which reads this when building the adapter.
     */
    val locationProvider: LocationManager2 get() = listener!!.locationProvider!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_store, container, false)
        recyclerView = view.findViewById(R.id.recycler_view_stores)
        errorText = view.findViewById(R.id.tv_error)
        val permissionCheck =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        // Only the message is set here; the list itself is not hidden.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && listType.equals(
                "Nearby",
                ignoreCase = true
            )
        ) {
            errorText.text = "Enter your location to display the nearest stores in the area."
            errorText.visibility = View.VISIBLE
        }
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)

        // The first argument tells the adapter whether fine location is granted, and the lambda
        // routes heart taps back to updateFavoriteState.
        adapter = StoreDirectoryAdapter(
            permissionCheck == PackageManager.PERMISSION_GRANTED,
            stores,
            { store, liked -> updateFavoriteState(store, liked) },
            locationProvider,
            favoritesOnly,
            context
        )
        // generatedComponent takes precedence; storeActions is used only when it is null.
        adapter.storeActionHandler = generatedComponent ?: storeActions

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(StoreDirectoryScrollListener(this, 1))

        // In the Nearby case without permission the directory receives this just-cleared, empty
        // list.
        stores.clear()
        // Only Nearby depends on permission; every other listType goes to loadDefaultStores
        // regardless of it.
        if (listType.equals("Nearby", ignoreCase = true)) {
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Page 0 with empty name, brand and search filters.
                loadNearbyStores("", 0, "", "")
            } else {
                listener?.onNearbyLoaded(stores)
            }
        } else {
            loadDefaultStores()
        }
        return view
    }

    /**
     * The list is cleared first, so the offset passed as stores.size is always 0 here; 30 is the
     * requested page size. The callback fills the list, or shows why there is nothing to list.
     */
    fun loadNearbyStores(name: String?, pageNo: Int, brand_filter: String?, search_text: String?) {
        stores.clear()
        // The loader dialog may be null, hence the safe cancel in both callbacks.
        val alertDialog = DialogHelper.createLoaderDialog(requireContext(), true)
        // Redraws now so the emptied list shows while the request is in flight.
        adapter.notifyDataSetChanged()
        RtServices.rtService.lookupStores(
            locationProvider.latitude().toFloat(),
            locationProvider.longitude().toFloat(),
            30, stores.size, name, brand_filter, search_text, pageNo, false, searchQuery ?: ""
        ).enqueue(object : Callback<StoreDirectories> {
            // MultiTaskHandler's kind 3 (a class merged with the comments' report answer).
            override fun onResponse(call: Call<StoreDirectories>, response: Response<StoreDirectories>) {
                alertDialog?.cancel()
                if (response.isSuccessful) {
                    errorText.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // A successful response without a body or list shows the error dialog and
                    // returns, leaving stores empty and the directory not told.
                    val data = response.body()?.storeDirectories
                    if (data == null) {
                        DialogHelper.showErrorDialog(activity, "Failed to load store directories, please try again later")
                        return
                    }
                    // Followed stores are marked liked before they are added.
                    for (directory in data) if (directory.storeData.userData.following) directory.storeData.liked = true
                    stores.addAll(data)
                    // listener must still be set when the answer arrives, or the !! throws.
                    listener!!.onNearbyLoaded(stores)
                    adapter.notifyDataSetChanged()
                } else {
                    // The list empties and the directory still gets it; 410 and 411 show inline text.
                    stores.clear()
                    listener!!.onNearbyLoaded(stores)
                    // Other codes return after the dialog, so the list and error text keep their
                    // current visibility; for 410 the text depends on whether searchQuery is set.
                    when (response.code()) {
                        410 -> errorText.text = if (searchQuery != null) "No location exist" else "Please enter a zipcode for nearby locations"
                        411 -> errorText.text = "No locations found, Please verify the zip code you entered"
                        else -> {
                            DialogHelper.showErrorDialog(activity, "Failed to load store directories, please try again later")
                            return
                        }
                    }
                    // Reached only for 410 and 411, where the inline message replaces the list.
                    recyclerView.visibility = View.GONE
                    errorText.visibility = View.VISIBLE
                }
            }

            // A network failure empties the list like an error code but always ends in the dialog.
            override fun onFailure(call: Call<StoreDirectories>, t: Throwable) {
                alertDialog?.cancel()
                stores.clear()
                listener?.onNearbyLoaded(stores)
                DialogHelper.showErrorDialog(activity, "Failed to load store directories, please try again later")
            }
        })
    }

    /**
     * Unlike loadNearbyStores this does not clear the list, so the offset is the current number of
     * stores. The answer (DispatchHolder) marks the favourites liked and hands them to the directory.
     */
    fun loadDefaultStores() {
        // Uses the same coordinates and page size 30 as the nearby call, with empty filters.
        RtServices.rtService.lookupFavoriteStores(
            locationProvider.latitude().toFloat(),
            locationProvider.longitude().toFloat(),
            30, stores.size, "", "", "", 0
        ).enqueue(DispatchHolder(this, 0))
    }

    /**
     * Called by the adapter's heart toggle. Only the Favorites tab adds or removes rows; on other
     * tabs liking does nothing here and unliking clears the matching row's liked flag.
     */
    fun updateFavoriteState(storeDirectory: StoreDirectory, isLiked: Boolean) {
        if (isLiked) {
            if (listType.equals("Favorites", ignoreCase = true)) {
                // Set before the insert so the new top row draws as liked.
                storeDirectory.storeData.liked = true
                stores.add(0, storeDirectory)
                adapter.notifyDataSetChanged()
                recyclerView.visibility = View.VISIBLE
                errorText.visibility = View.GONE
                // Records that favourites are non-empty; the unlike branch sets it back to true
                // when the last row goes.
                PrefsStore.setEmptyFavorites(false)
            }
        } else {
            if (listType.equals("Favorites", ignoreCase = true)) {
                // Removes only the first row whose storeData.id matches, then stops.
                for (i in 0 until stores.size) {
                    if (stores[i].storeData.id == storeDirectory.storeData.id) {
                        stores.removeAt(i)
                        break
                    }
                }
                adapter.notifyDataSetChanged()
                // Example: unliking the only favourite leaves size 0, so the empty-state message
                // shows and the empty flag is stored as true.
                if (stores.size == 0) {
                    errorText.visibility = View.VISIBLE
                    errorText.text =
                        "You haven't favorited any stores yet. Tap the heart icon next to a store to add it to your list!"
                    PrefsStore.setEmptyFavorites(true)
                } else {
                    PrefsStore.setEmptyFavorites(false)
                }
            } else {
                if (stores.size > 0 && stores[0] != null) {
                    var position = 0
                    // Rows are matched by storeData.id; the flag is cleared in place, so the row
                    // stays listed.
                    for (j in 0 until stores.size) {
                        if (stores[j].storeData.id == storeDirectory.storeData.id) {
                            position = j
                            break
                        }
                    }
                    if (position >= stores.size) {
                        position = 0
                    }
                    stores[position].storeData.liked = false
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Rows are matched to the tapped point by longitude alone, compared exactly as Double, and
     * position stays 0 when nothing matches. With a null point only the old selection is cleared
     * and the list scrolls to the top.
     */
    fun selectStoreOnMap(latlng: LatLng?) {
        if (stores.size > 0) {
            if (stores[0] != null) {
                var position = 0
                // Only the first selected row is cleared, so at most one selection is expected at
                // a time.
                for (i in 0 until stores.size) {
                    if (stores[i].storeData.isSelected) {
                        stores[i].storeData.isSelected = false
                        break
                    }
                }
                if (latlng != null) {
                    for (i in 0 until stores.size) {
                        if (stores[i].storeData.longitude.toDouble() == latlng.longitude) {
                            stores[i].storeData.isSelected = true
                            position = i
                            break
                        }
                    }
                    // listener is required from here on; item is the matched row, or the first one
                    // when none matched.
                    val host = listener!!
                    val item = stores[position]
                    val isFavoritesTab = listType.equals("Favorites", ignoreCase = true)
                    // Marker work needs the directory's map and its mapEnabled flag; otherwise
                    // only the list selection and scroll change.
                    if (host.storeMap != null && host.mapEnabled) {
                        try {
                            // Restore the default icon of the previously selected marker
                            host.selectedMarker?.setIcon(host.selectedIcon)
                            // Markers come from the tab's own list and are matched by exact
                            // latitude and longitude; that list must be non-null for this tab.
                            val markers = if (isFavoritesTab) host.favoriteMarkers!! else host.nearbyMarkers!!
                            val marker = markers.firstOrNull {
                                it.position.latitude == latlng.latitude &&
                                    it.position.longitude == latlng.longitude
                            }
                            if (marker != null) {
                                val selectedIcon = item.storeData.selectedIcon
                                if (selectedIcon != null) {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(selectedIcon))
                                }
                                // groupElement is shown only when the directory holds location
                                // permission.
                                if (host.locationPermission == PackageManager.PERMISSION_GRANTED) {
                                    host.binding!!.groupElement.let { (it as View).visibility = View.VISIBLE }
                                }
                                // The marker and its default icon are kept on the directory so the
                                // next selection can restore it before highlighting a new one.
                                host.selectedMarker = marker
                                val defaultIcon = item.storeData.defaultIcon
                                if (defaultIcon != null) {
                                    host.selectedIcon = BitmapDescriptorFactory.fromBitmap(defaultIcon)
                                }
                            }
                            host.storeMap!!.animateCamera(CameraUpdateFactory.newLatLng(latlng))
                        } catch (e: IllegalArgumentException) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                // Scrolls to the matched row, or to the first when the point was null or matched
                // nothing.
                recyclerView.scrollToPosition(position)
            }
        }
    }
}
