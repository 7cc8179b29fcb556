package app.storemap

import android.view.View

/** The filter screen's Clear (kind 0: no filters, every store again) and close icon (1); both go back to the stores. */
class StoreFilterClickListener(private val fragment: StoreMapFilterFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) fragment.viewModel.clearFilters()
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
