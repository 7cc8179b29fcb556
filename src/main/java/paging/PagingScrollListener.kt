package paging

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.game.LeaderBoardFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.inbox.InboxViewModel
import kotlinx.coroutines.launch

/**
 * The lists' paging scroll listener. [kind] 1: the
 * leaderboard ([first] the fragment, [second] its layout manager) asks for its next page once its
 * last row shows; 2: the inbox ([first] its layout manager, [second] the fragment) likewise.
 */
class PagingScrollListener(private val kind: Int, private val first: Any?, private val second: Any?) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            1 -> {
                val fragment = first as LeaderBoardFragment
                val manager = second as LinearLayoutManager
                val end = manager.findLastVisibleItemPosition() >= manager.itemCount - 1
                if (end && dy > 0 && !fragment.loading && !fragment.isLastPage) {
                    fragment.loadLeaderBoard(fragment.pageSize, false)
                }
            }
            else -> {
                val manager = first as LinearLayoutManager
                // The inbox fragment's own view model (the one its viewModels() delegate holds).
                val model = ViewModelProvider(second as Fragment)[InboxViewModel::class.java]
                val end = manager.findLastVisibleItemPosition() >= manager.itemCount - 1
                if (end && dy > 0 && model.mutableLoading.value != true && !model.lastPage) {
                    model.mutableLoading.value = true
                    model.viewModelScope.launch { model.getItems() }
                }
            }
        }
    }
}
