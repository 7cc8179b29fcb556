package app.game

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The Play page's pull to refresh: loads the game's config again. */
class PrefCollectorStateD(private val fragment: GameFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.viewModel.refresh()
}
