package app.support

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContextView
import androidx.recyclerview.widget.RecyclerView
import app.animation.VisibilityAnimationListener
import app.game.LeaderBoardFragment
import app.support2.ArrayBackedList
import app.types.ApiCall
import app.types.ComponentListener
import app.types.ComponentResult
import com.torlarel.app.model.LeaderBoardData
import com.torlarel.app.model.LeaderBoardItem
import java.util.Arrays

class LeaderBoardHandler : VisibilityAnimationListener, ComponentListener {

    /**
     * This constructor makes target an array with capacity 4. The Int constructor leaves target
     * null until it is set to a fragment or view.
     */
    constructor() {
        target = arrayOfNulls<Any>(4)
        count = 0
    }

    constructor(i: Int)

    @JvmField
    var loading = false

    @JvmField
    var target: Any? = null

    @JvmField
    var count = 0

    fun add(obj: Any) {
        ensureCapacity(count + 1)
        (target as Array<Any?>)[count++] = obj
    }

    fun ensureCapacity(minCapacity: Int) {
        val array = target as Array<Any?>
        val oldCapacity = array.size
        if (oldCapacity < minCapacity) {
            // Growth is old + old/2 + 1, so 4 becomes 7. If that is still short, it jumps to the
            // next power of two at or above minCapacity: for 4 → 20, highestOneBit(19) = 16,
            // giving 32. An overflowed negative size clamps to Integer.MAX_VALUE.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                val n2 = minCapacity - 1
                val n = java.lang.Integer.highestOneBit(n2)
                newCapacity = n + n
            }
            target = Arrays.copyOf(array, if (newCapacity < 0) Integer.MAX_VALUE else newCapacity)
            loading = false
            return
        }
        // loading marks the array as shared by build(). The first write afterwards clones it, so a
        // built list never sees later adds. The grow branch already copies, so it only clears the
        // flag.
        if (loading) {
            target = array.clone()
            loading = false
        }
    }

    fun build(): ArrayBackedList {
        // The backing array is handed out without copying. Size 0 returns the shared EMPTY
        // instance.
        loading = true
        val elementData = target as Array<Any?>
        val size = count
        return when (size) {
            0 -> ArrayBackedList.EMPTY
            else -> ArrayBackedList(size, elementData)
        }
    }

    override fun onResponse(call: ApiCall, result: ComponentResult) {
        val body = result.body
        val fragment = this.target as LeaderBoardFragment
        // The trailing non-null row, which is the footer appended for a full page, is removed
        // before new rows arrive.
        if (fragment.lAdapter.items.size > 0) {
            val adapter = fragment.lAdapter
            val items = adapter.items
            adapter.hasFooter = false
            val last = items.size - 1
            if (items[last] != null) {
                items.removeAt(last)
                adapter.notifyItemRemoved(last)
            }
        }
        fragment.loading = false
        if (result.rawResponse.isSuccessful && fragment.isAdded) {
            val data = body as LeaderBoardData?
            val leaderboard = data?.data?.leaderboard
            (fragment.binding.headerText as TextView).text = data?.data?.header
            val position = data?.data?.user_position?.toInt()
            val adapter = fragment.lAdapter
            if (position != null) {
                adapter.userPosition = position
            }
            if (leaderboard != null) {
                // Offset 0 is a first page, so rows are replaced. After clear(), size is 0 and the
                // insert range starts there.
                if (fragment.offset == 0) {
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
                    val size = items.size
                    items.addAll(leaderboard)
                    listAdapter.notifyItemRangeInserted(size, leaderboard.size)
                }
                // A page at least pageSize long may have more rows after it, so a footer is added.
                // A shorter page ends paging.
                if (leaderboard.size >= fragment.pageSize) {
                    val listAdapter = fragment.lAdapter
                    listAdapter.hasFooter = true
                    val footer = LeaderBoardItem()
                    val items = listAdapter.items
                    items.add(footer)
                    listAdapter.notifyItemInserted(items.size - 1)
                } else {
                    fragment.isLastPage = true
                }
                // The list is scrolled only when onStart has set loading and the response carried
                // a position.
                if (this.loading && position != null) {
                    (fragment.binding.leaderboardList as RecyclerView).i0(position - 1)
                }
            }
            // The offset advances by count, even when no leaderboard came back.
            fragment.offset += count
            (fragment.binding.positionButton as Button).setOnClickListener {
                // Data is a 1-based rank and must be non-null when the list has items. With 20 items
                // loaded, rank 5 scrolls to index 4, while rank 35 resets paging and loads around rank
                // 35. Zero or negative ranks do nothing.
                val item = position
                fragment.lAdapter.items.let { items ->
                    if (items.size == 0) return@let
                    val position = item!!
                    when {
                        items.size >= position && position > 0 ->
                            (fragment.binding.valueView as RecyclerView).smoothScrollToPosition(position - 1)
                        // The requested rank lies past the loaded items, so paging restarts from
                        // page 0 instead of scrolling.
                        position > 0 -> {
                            fragment.page = 0
                            fragment.loadLeaderBoard(position, true)
                        }
                    }
                }
            }
        }
        // The dialog is dismissed on every response, successful or not.
        fragment.loadingDialog?.cancel()
    }

    /**
     * On failure the list is untouched. Only the loading state and dialog are reset.
     */
    override fun onFailure(call: ApiCall, t: Throwable) {
        (this.target as LeaderBoardFragment).loading = false
        (this.target as LeaderBoardFragment).loadingDialog?.cancel()
    }

    override fun onStart() {
        loading = true
    }

    override fun onStop() {
        ActionBarContextView.a(this.target as ActionBarContextView)
        loading = false
    }

    override fun onFinish() {
        // onFinish does nothing while between onStart and onStop.
        if (loading) {
            return
        }
        val weakRef = this.target as ActionBarContextView
        weakRef.f = null
        ActionBarContextView.b(weakRef, count)
    }

}
