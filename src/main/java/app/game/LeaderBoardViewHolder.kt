/*
 * Holds one leaderboard row's views, looked up once so that binding only sets values.
 */
package app.game

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.AppConfig
import com.jalvivio.client.android.app.gpm.R

class LeaderBoardViewHolder(itemView: View, val userPosition: Int) :
    RecyclerView.ViewHolder(itemView) {
    val numberView: TextView = itemView.findViewById(R.id.item_number)
    val contentView: TextView = itemView.findViewById(R.id.content)
    val pointsView: TextView = itemView.findViewById(R.id.points)
    /**
     * mutate gives this row its own drawable state, so strokes set here and in the adapter do not
     * change other rows.
     */
    val cardBackground = itemView.background.mutate() as GradientDrawable?

    init {
        cardBackground?.setStroke(2, Color.parseColor(AppConfig.themeColor))
    }
}
