/*
 * Sends a favourite change for one store, sets that store's flag in the current place list and
 * republishes the list. It then reports the store id together with the state that resulted.
 */
package app.storemap

import app.api.ApiSuccessResponse
import com.torlarel.app.store.models.Place

internal class StoreFavoriteUpdater(
    private val viewModel: StoreSearchViewModel,
    private val storeId: Int,
    private val favorite: Boolean) {

    suspend fun update() {

        val storeDataSource = viewModel.networkDataSource
        val updatedStoreResponse = storeDataSource.api.setFavoriteStore(storeId, favorite)
        val currentPlaces = viewModel.places.value

        val updatedList: List<Place>? =
            currentPlaces?.map {
                // also changes each Place object itself, so the new list holds the same objects
                // and the old list shows the change too.
                it.also { place ->
                    if (it.id == storeId)
                        place.store.user_favorite = favorite
                }
            }

        viewModel.places.value = updatedList

        // On failure the previous favorite state is reported back
        val isFavoriteUpdated = if (updatedStoreResponse is ApiSuccessResponse<*>) favorite else !favorite
        viewModel.favoritePlaces.value = Pair(storeId, isFavoriteUpdated)
    }
}
