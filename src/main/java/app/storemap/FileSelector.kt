package app.storemap

import com.torlarel.app.store.models.Place

/** What a row of the store map's list reports: the row, its Go-To Store text, its favourite toggle. */
interface FileSelector {
    fun onItemSelected(place: Place)

    fun onTitleClicked(place: Place, position: Int)

    fun onFavoriteClicked(place: Place, position: Int)
}
