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
import com.google.android.gms.maps.model.LatLng
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.StoreDirectory
import dagger.hilt.android.AndroidEntryPoint
import app.api.RtServices
import javax.inject.Inject
import app.config4.PrefsStore
import app.config4.showLoaderDialog
import k5.ContextCompatHelper
import app.support2.CameraUpdates
import app.support2.MarkerIcons
import ri.Logger2
import y20.LocationManager2
import app.comments.StoreDirectoryAdapter
import app.comments.StoreItemListener
import java.util.ArrayList

@AndroidEntryPoint
open class StoreListFragment : Fragment() {
    /**
     * listType is compared case-insensitively against "Nearby" and "Favorites" and is read in
     * onCreateView, so it must be set before the view is created.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: StoreDirectoryAdapter
    var listType: String = ""
    private var layoutManager: LinearLayoutManager? = null
    private var tvError: TextView? = null

    /**
     * This list object is handed to the adapter and only ever changed in place; the setter is
     * private and never used here.
     */
    var stores: ArrayList<StoreDirectory> = ArrayList()
        private set
    var isLoading = false
    var km_lookup: Boolean? = null
    var searchWord: String? = null

    var storeListHost: StoreListHost? = null
    var itemListener: StoreItemListener? = null

    @Inject
    lateinit var locationProvider: LocationManager2

    @Inject
    lateinit var rtRepository: RtServices

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_store, container, false)
        recyclerView = view.findViewById(R.id.recycler_view_stores)
        tvError = view.findViewById(R.id.tv_error)
        val permissionCheck =
            ContextCompatHelper.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )

        // The hint shows only on the Nearby list when fine location is not granted.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED && listType.equals(
                "Nearby",
                ignoreCase = true
            )
        ) {
            tvError?.text = "Enter your location to display the nearest stores in the area."
            tvError?.visibility = View.VISIBLE
        }
        recyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)

        adapter = StoreDirectoryAdapter(
            permissionCheck == PackageManager.PERMISSION_GRANTED,
            stores,
            itemListener,
            locationProvider,
            km_lookup,
            context
        )
        adapter.storeClickListener = { store, liked -> updateFavoriteState(store, liked) }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.j(androidx.recyclerview.widget.a0_2(this, 1))

        // In the Nearby case without permission the host receives this just-cleared, empty list;
        // storeListHost must then be a StoreMapFragment or the cast throws.
        stores.clear()
        if (listType.equals("Nearby", ignoreCase = true)) {
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                loadNearbyStores("", 0, "", "")
            } else {
                (storeListHost as StoreMapFragment).showStores(stores)
            }
        } else {
            loadDefaultStores()
        }
        return view
    }

    /**
     * The list is cleared first, so the offset passed as stores.size is always 0 here; 30 is the
     * requested page size. The callback ignores the response, dismisses the loader and redraws.
     */
    fun loadNearbyStores(name: String?, pageNo: Int, brand_filter: String?, search_text: String?) {
        stores.clear()
        val alertDialog = requireContext().showLoaderDialog(true)
        adapter.notifyDataSetChanged()
        RtServices.rtService.lookupStores(
            locationProvider.latitude().toFloat(),
            locationProvider.longitude().toFloat(),
            30, stores.size, name, brand_filter, search_text, pageNo, false, searchWord
        ).enqueue { _ ->
            alertDialog.dismiss()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Unlike loadNearbyStores this does not clear the list, so the offset is the current number of
     * stores.
     */
    fun loadDefaultStores() {
        RtServices.rtService.lookupFavoriteStores(
            locationProvider.latitude().toFloat(),
            locationProvider.longitude().toFloat(),
            30, stores.size, "", "", "", 0
        ).enqueue { _ ->
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Liking changes the list only on the Favorites tab, where the store goes to the front; there
     * is no check for an existing entry, so liking a listed store adds it again.
     */
    fun updateFavoriteState(storeDirectory: StoreDirectory, isLiked: Boolean) {
        if (isLiked) {
            if (listType.equals("Favorites", ignoreCase = true)) {
                storeDirectory.storeData.liked = true
                stores.add(0, storeDirectory)
                adapter.notifyDataSetChanged()
                recyclerView.visibility = View.VISIBLE
                tvError!!.visibility = View.GONE
                PrefsStore.setFavoritesEmpty(false)
            }
        } else {
            if (listType.equals("Favorites", ignoreCase = true)) {
                // Only the first entry with a matching id is removed; an unknown id leaves the
                // list unchanged.
                for (i in 0 until stores.size) {
                    if (stores[i].storeData.id == storeDirectory.storeData.id) {
                        stores.removeAt(i)
                        break
                    }
                }
                adapter.notifyDataSetChanged()
                // The empty-state message and the stored favourites-empty flag follow whether the
                // list is now empty.
                if (stores.size == 0) {
                    tvError!!.visibility = View.VISIBLE
                    tvError!!.text =
                        "You haven't favorited any stores yet. Tap the heart icon next to a store to add it to your list!"
                    PrefsStore.setFavoritesEmpty(true)
                } else {
                    PrefsStore.setFavoritesEmpty(false)
                }
            } else {
                // Outside Favorites the store stays listed and only its liked flag is cleared.
                if (stores.size > 0 && stores[0] != null) {
                    var position = 0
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
     * Only the first selected store is cleared. Stores match on exact longitude alone, markers on
     * exact latitude and longitude; with no match or a null latlng the list scrolls to position 0.
     */
    fun selectStoreOnMap(latlng: LatLng?) {
        if (stores.size > 0) {
            if (stores[0] != null) {
                var position = 0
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
                    val host = storeListHost as StoreMapFragment
                    val item = stores[position]
                    val isFavoritesTab = listType.equals("Favorites", ignoreCase = true)
                    // Before the map exists and is ready, only the list selection changes.
                    if (host.googleMap != null && host.isMapReady) {
                        try {
                            // Restore the default icon of the previously selected marker
                            host.selectedMarker?.setIcon(host.selectedMarkerDefaultIcon)
                            // The Favorites tab keeps its own marker set, so the search uses the
                            // list for the current tab.
                            val markers = if (isFavoritesTab) host.favoriteMarkers else host.markers
                            val marker = markers.firstOrNull {
                                it.position.latitude == latlng.latitude &&
                                    it.position.longitude == latlng.longitude
                            }
                            if (marker != null) {
                                val selectedIcon = item.storeData.selectedIcon
                                if (selectedIcon != null) {
                                    marker.setIcon(MarkerIcons.fromBitmap(selectedIcon))
                                }
                                if (host.displayMode == 0) {
                                    host.storeDetailView.visibility = View.VISIBLE
                                }
                                // The marker and its default icon are kept so the next selection
                                // can restore it; with no default icon the previous one is kept.
                                host.selectedMarker = marker
                                val defaultIcon = item.storeData.defaultIcon
                                if (defaultIcon != null) {
                                    host.selectedMarkerDefaultIcon = MarkerIcons.fromBitmap(defaultIcon)
                                }
                            }
                            host.googleMap!!.animateCamera(CameraUpdates.newLatLng(latlng))
                        } catch (e: IllegalArgumentException) {
                            Logger2.getInstance().recordException(e)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                recyclerView.l0(position)
            }
        }
    }
}
