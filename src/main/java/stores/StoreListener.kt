package stores

import com.torlarel.app.model.StoreData

/** Shows a store's details (MainActivity's listener opens the store's contact sheet). */
interface StoreListener {
    fun showStoreDetails(store: StoreData)
}
