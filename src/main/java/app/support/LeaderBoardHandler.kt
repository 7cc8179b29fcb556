/*
 * Handles the Retrofit response for one leaderboard page and applies it to a LeaderBoardFragment
 * held in target. onResponse first removes the trailing footer item and clears the fragment's
 * loading flag. When the call succeeded and the fragment is still added, it updates the header and
 * the highlighted row, replaces the rows on page 0 or appends them on later pages, and adds a
 * footer or marks the last page. It then advances the page and rebinds the position button. The
 * loading dialog is cancelled after every response and every failure.
 */
package app.support

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.feed.TypedClickListener
import app.game.LeaderBoardFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.binding.ItemLayoutBinding2
import com.torlarel.app.model.LeaderBoardData
import com.torlarel.app.model.LeaderBoardItem

/**
 * target must be a LeaderBoardFragment. Each callback casts it and throws ClassCastException
 * otherwise.
 */
class LeaderBoardHandler(i: Int) : Callback<LeaderBoardData> {

    /**
     * This handler's own flag, separate from fragment.loading. It is read only to decide whether
     * to scroll to the user's position.
     */
    @JvmField
    var loading = false

    @JvmField
    var target: Any? = null

    /**
     * Added to fragment.page after each successful response.
     */
    @JvmField
    var count = 0


    override fun onResponse(call: Call<LeaderBoardData>, result: Response<LeaderBoardData>) {
        val body = result.body()
        val fragment = this.target as LeaderBoardFragment
        // Footers appended below sit at the end of items, so removing a non-null last item takes
        // the footer out before new rows arrive.
        if (fragment.lAdapter.items.size > 0) {
            val adapter = fragment.lAdapter
            val items = adapter.items
            adapter.showFooter = false
            val last = items.size - 1
            if (items[last] != null) {
                items.removeAt(last)
                adapter.notifyItemRemoved(last)
            }
        }
        fragment.loading = false
        // A failed response or a detached fragment leaves the list untouched, but the loading flag
        // and the dialog are still reset.
        if (result.isSuccessful && fragment.isAdded) {
            val data = body as LeaderBoardData?
            val leaderboard = data?.data?.leaderboard
            (fragment.binding.headerText as TextView).text = data?.data?.header
            val position = data?.data?.user_position?.toInt()
            val adapter = fragment.lAdapter
            if (position != null) {
                adapter.highlightPosition = position
            }
            if (leaderboard != null) {
                // On page 0 the list is cleared, so size is 0 and the insert covers 0 to n-1.
                // notifyDataSetChanged then also refreshes the rows that were removed.
                if (fragment.page == 0) {
                    val listAdapter = fragment.lAdapter
                    val items = listAdapter.items
                    items.clear()
                    val size = items.size
                    items.addAll(leaderboard)
                    listAdapter.notifyItemRangeInserted(size, leaderboard.size)
                    listAdapter.notifyDataSetChanged()
                } else {
                    val listAdapter = fragment.lAdapter
                    val items = listAdapter.items
                    // With 20 existing rows and 10 new ones, the insert notification covers
                    // indices 20 to 29.
                    val size = items.size
                    items.addAll(leaderboard)
                    listAdapter.notifyItemRangeInserted(size, leaderboard.size)
                }
                // A full page means more rows may follow. With pageSize 20, a page of 20 rows gets
                // a footer, while a page of 15 rows marks the last page.
                if (leaderboard.size >= fragment.pageSize) {
                    val listAdapter = fragment.lAdapter
                    listAdapter.showFooter = true
                    val footer = LeaderBoardItem()
                    val items = listAdapter.items
                    items.add(footer)
                    listAdapter.notifyItemInserted(items.size - 1)
                } else {
                    fragment.isLastPage = true
                }
                // The list is scrolled only when the rank jump's reload has set loading and the
                // response carried a position.
                if (this.loading && position != null) {
                    (fragment.binding.leaderboardList as RecyclerView).scrollToPosition(position - 1)
                }
            }
            // The page advances even when the response had no leaderboard list.
            fragment.page += count
            (fragment.binding.positionButton as Button).setOnClickListener(TypedClickListener(13, fragment, position))
        }
        // Runs whether or not the response succeeded or the fragment is still added.
        fragment.loadingDialog?.cancel()
    }

    /**
     * On failure the list and page are left unchanged. Only the loading state and the dialog are
     * reset.
     */
    override fun onFailure(call: Call<LeaderBoardData>, t: Throwable) {
        (this.target as LeaderBoardFragment).loading = false
        (this.target as LeaderBoardFragment).loadingDialog?.cancel()
    }


}

// The leaderboard's views (ItemLayoutBinding2 layout 1, fragment_leader_board) by the names used here.
private val ItemLayoutBinding2.headerText get() = badgeView
private val ItemLayoutBinding2.leaderboardList get() = valueView
private val ItemLayoutBinding2.positionButton get() = detailView
