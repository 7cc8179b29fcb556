/*
 * Holder for a RewardsAdapter option row; when created it builds two ColorStateLists for its
 * checked and unchecked looks.
 */
package app.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;

import app.binding.ItemLayoutBinding2;
import app.config4.AppConfig;
import rewards.RewardsAdapter;

public final class ContentOptionViewHolder extends RecyclerView.ViewHolder {
    public final RewardsAdapter selectionTracker;
    public final ItemLayoutBinding2 binding;
    public final ColorStateList checkedColors;
    public final ColorStateList uncheckedColors;

    public ContentOptionViewHolder(RewardsAdapter rewardsAdapter, ItemLayoutBinding2 itemLayoutBinding2) {
        super((ConstraintLayout) itemLayoutBinding2.root);
        this.selectionTracker = rewardsAdapter;
        this.binding = itemLayoutBinding2;
        // The first set matches checked views and the second unchecked ones; the color arrays
        // below follow this order.
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        // Checked maps to the theme color and unchecked to the general text color;
        // Color.parseColor throws if AppConfig.themeColor is not a valid color string.
        this.checkedColors = new ColorStateList(states, new int[]{Color.parseColor(AppConfig.themeColor), this.itemView.getResources().getColor(R.color.RT_GENERAL_TEXT)});
        // -1 as an ARGB int is opaque white, used for both states.
        this.uncheckedColors = new ColorStateList(states, new int[]{-1, -1});
    }
}
