package listeners

import androidx.lifecycle.viewModelScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.inbox.InboxFragment
import kotlinx.coroutines.launch

/**
 * A screen's pull to refresh; [kind] 15: the inbox ([target]) loads its first page again.
 */
class RefreshCallback(private val target: Any?, private val kind: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        val model = (target as InboxFragment).viewModel
        model.mutableItems.value = ArrayList()
        model.mutableLoading.value = true
        model.viewModelScope.launch { model.getItems() }
    }
}
