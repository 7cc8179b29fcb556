/*
 * Handles a click by the action code: 0 sends the fragment's activity back, 1 completes the app
 * update, and any other value opens the current store.
 */
package app.feed

import android.util.Log
import android.view.View
import com.torlarel.app.model.StoreData

class ActionClickListener(private val fragment: DiscountListFragment, val action: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    when (action) {
      0 -> {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
      }
      1 -> {
        fragment.appUpdateManager.completeUpdate()
      }
      else -> {
        // storeState must hold a value, because casting null to StoreData throws.
        fragment.fragment.onStoreSelected(fragment.viewModel.storeState.value as StoreData)
      }
    }
  }

}
