package app.login

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.torlarel.app.fragment.StoreDirectoryFragment

/**
 * The store directory's map taps (kind 18): a tapped store marker selects that store in the list of
 * the page shown (Favorites on page 0 while favourites are on, else Nearby), which highlights it and
 * scrolls to it, and the store's card opens.
 */
class MapEventListener(private val fragment: StoreDirectoryFragment, private val kind: Int) : GoogleMap.OnMarkerClickListener {
    override fun onMarkerClick(marker: Marker): Boolean {
        val onFavorites = fragment.storePager?.currentItem == 0 && fragment.favoritesEnabled
        val list = (if (onFavorites) fragment.favoritesListFragment else fragment.nearbyListFragment) ?: return false
        list.selectStoreOnMap(marker.position)
        list.stores.firstOrNull { it.storeData.isSelected }?.let { fragment.bindStoreInfo(it.storeData) }
        return true
    }
}
