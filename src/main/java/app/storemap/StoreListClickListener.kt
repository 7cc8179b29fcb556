/*
 * Turns a fixed integer action code into a click response. Codes 0 and 3 go back, and 1 clears
 * favourites and the search field, then shows all places. Code 2 refreshes results, and any other
 * value opens the store filters tab.
 */
package app.storemap

import android.view.View
import com.torlarel.app.activity.MainActivity
import app.config4.MenuItem2

class StoreListClickListener(val fragment: StoreNavigationMapFragment, val action: Int): View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                val viewModel = fragment.viewModel
                // Favourites are cleared before showAllPlaces, so the full list is not narrowed by
                // an earlier favourites selection.
                viewModel.favoritePlaces.value = null
                viewModel.showAllPlaces()
                fragment.binding.dropdownField.setText("")
                fragment.binding.dropdownField.clearFocus()
            }
            2 -> fragment.viewModel.refreshResults()
            3 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> {
                val mainActivity = fragment.requireActivity() as MainActivity?
                mainActivity?.navigateToTab(MenuItem2.STORE_FILTERS)
            }
        }
    }
}
