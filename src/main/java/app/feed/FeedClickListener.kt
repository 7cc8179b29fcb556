package app.feed

import android.view.View

/**
 * Taps on the feed screen's own views; [kind] picks which. 0: the header's back arrow goes back.
 * 2: the store row's button opens the store the page is for.
 */
class FeedClickListener(val fragment: DiscountListFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> fragment.viewModel.storeState.value?.let { fragment.onStoreSelected(it) }
        }
    }
}
