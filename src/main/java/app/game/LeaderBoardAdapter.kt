/*
 * Renders leaderboard rows in a RecyclerView from the public items list, which callers fill and
 * then notify the adapter about. getItemViewType maps each position to the item or loading type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills item rows with
 * position, title and points. It also outlines the row whose position text matches the holder's
 * userPosition.
 */
package app.game

import android.graphics.Color
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.config4.AppConfig
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.LeaderBoardItem
import paging.LoadingViewHolder

class LeaderBoardAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<LeaderBoardItem>()

    /**
     * Passed to each new LeaderBoardViewHolder as userPosition, so changing it affects only
     * holders created afterwards.
     */
    var highlightPosition = 0
    private val typeLoading = 2
    /**
     * When true, the last index gets the loading type, so the entry at items.size-1 is drawn as
     * the footer and its data is not bound.
     */
    var showFooter = false
    private val typeItem = 1

    override fun getItemViewType(position: Int): Int {
        return when {
            position == items.size-1 && showFooter -> typeLoading
            else -> typeItem
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(getItemViewType(position)){
            typeItem->{
                holder as LeaderBoardViewHolder
                val item = items[position]
                if (item != null) {
                    val background = holder.cardBackground
                    holder.numberView.text = item.position
                    holder.numberView.setTextColor(Color.parseColor(AppConfig.themeColor))
                    holder.contentView.text = item.title

                    holder.pointsView.text = item.points

                   // Compares the item's position text with userPosition as a string: with
                   // userPosition 3, an item whose position is "3" gets the theme-colored stroke
                   // and every other row gets white. The stroke is set on every bind because
                   // holders are recycled between rows.
                   if(item.position.equals(holder.userPosition.toString(), false)){
                     background?.setStroke(2, Color.parseColor(AppConfig.themeColor))
                    }else{
                        background?.setStroke(2, Color.WHITE)
                    }
                }
            }
            typeLoading->{
                // The loading row shows no per-item data, so only the cast is made.
                holder as LoadingViewHolder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> LoadingViewHolder(com.torlarel.app.utils.ViewInflater.inflate(parent,R.layout.li_paginated_recycler_view_loading,parent,false)).apply { textView?.setText("Loading") }
            typeItem -> LeaderBoardViewHolder(
                com.torlarel.app.utils.ViewInflater.inflate(parent,R.layout.item_leader_board,parent,false), highlightPosition)
            typeLoading -> LoadingViewHolder(com.torlarel.app.utils.ViewInflater.inflate(parent,R.layout.li_paginated_recycler_view_loading,parent,false)).apply { textView?.setText("Loading") }
            else -> LeaderBoardViewHolder(com.torlarel.app.utils.ViewInflater.inflate(parent,R.layout.item_leader_board,parent,false), highlightPosition)
        }
    }
    override fun getItemCount() = items.size
}
