package com.google.android.material.datepicker

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.inbox.InboxFragment
import kotlinx.coroutines.launch

/**
 * The lists' paging scroll listener (a class merged with the date picker's own): [kind] 2, the
 * inbox ([first] its layout manager, [second] the fragment) loads the next page once its last
 * message shows.
 */
class i_2(private val kind: Int, private val first: Any?, private val second: Any?) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = first as LinearLayoutManager
        val model = (second as InboxFragment).viewModel
        val end = manager.findLastVisibleItemPosition() >= manager.itemCount - 1
        if (end && dy > 0 && model.mutableLoading.value != true && !model.lastPage) {
            model.mutableLoading.value = true
            model.viewModelScope.launch { model.getItems() }
        }
    }
}
