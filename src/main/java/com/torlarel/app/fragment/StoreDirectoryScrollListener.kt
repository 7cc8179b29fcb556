package com.torlarel.app.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.RtServices
import app.comments.StoreDirectoryViewHolder
import app.dispatch4.ActionDispatcher

/**
 * The store directory's scroll listener (an app class merged with others of its kind, which the
 * tree lacks). [kind] 1: the Nearby list ([owner] its StoreListFragment) asks, once its last row
 * shows, for the next 30 stores of the search its directory holds, one request at a time (the
 * answer, ActionDispatcher 8, adds them); 3: a store row's gas prices ([owner] its
 * StoreDirectoryViewHolder) show the separator's shadow while they are scrolled off their start.
 */
class StoreDirectoryScrollListener(private val owner: Any, private val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            1 -> (owner as StoreListFragment).run {
                val end = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= stores.size - 1
                if (listType.equals("Nearby", ignoreCase = true) && end && dy > 0 && !isLoading) {
                    isLoading = true
                    val city = listener?.cityEdit?.text?.toString().orEmpty()
                    val state = listener?.stateInput?.text?.toString().orEmpty()
                    val zip = listener?.zipCodeEdit?.text?.toString().orEmpty()
                    RtServices.rtService.lookupStores(
                        locationProvider.latitude().toFloat(), locationProvider.longitude().toFloat(),
                        30, stores.size, city, state, zip, if ((city + state + zip).isBlank()) 0 else 1, false, searchQuery ?: ""
                    ).enqueue(ActionDispatcher(this, 8))
                }
            }
            else -> (owner as StoreDirectoryViewHolder).verticalSeparator.visibility =
                if (recyclerView.canScrollHorizontally(-1)) View.VISIBLE else View.INVISIBLE
        }
    }
}
