package app.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;

import app.binding.ItemLayoutBinding2;
import app.config4.AppConfig;
import app.storemap.StoreAdapter;

/**
 * Holds one option row along with colors for its checked and unchecked states.
 */
public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final StoreAdapter selectionTracker;
    public final ItemLayoutBinding2 binding;
    public final ColorStateList checkedColors;
    public final ColorStateList uncheckedColors;

    public OptionViewHolder(StoreAdapter storeAdapter, ItemLayoutBinding2 itemLayoutBinding2) {
        super((ConstraintLayout) itemLayoutBinding2.root);
        this.selectionTracker = storeAdapter;
        this.binding = itemLayoutBinding2;
        // The checked set comes first because ColorStateList uses the first state set that
        // matches.
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        // parseColor throws if themeColor cannot be parsed, and the holder is then not created.
        this.checkedColors = new ColorStateList(states, new int[]{Color.parseColor(AppConfig.themeColor), this.itemView.getResources().getColor(R.color.RT_GENERAL_TEXT)});
        // -1 is opaque white, used here for both states.
        this.uncheckedColors = new ColorStateList(states, new int[]{-1, -1});
    }
}
