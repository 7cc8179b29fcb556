/*
 * Click listener for an option row that updates the option's selected flag and its RadioButton
 * together. It clears the previous single-select choice through the static selectedPosition of
 * StoreAdapter or RewardsAdapter, and writes the option id with "true" or "false" into a map owned
 * by the caller. Variant 0 works on an Element's options in a StoreAdapter and any other variant
 * on a Content's options in a RewardsAdapter; both apply the same rules.
 */
package app.feed;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarel.app.dialog.Content;
import com.torlarel.app.model.Element;
import com.torlarel.app.model.Options;
import com.torlarel.app.model.RouteInfo;

import java.util.HashMap;

import app.storemap.StoreAdapter;
import rewards.RewardsAdapter;

public final class OptionClickListener implements View.OnClickListener {
    public final int variant;
    public final RouteInfo info;
    public final Options option;
    public final RecyclerView.ViewHolder holder;
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final HashMap updatedSelection;

    /**
     * The info, holder and adapter must have the types the variant expects, or onClick fails with
     * ClassCastException.
     */
    public OptionClickListener(RouteInfo routeInfo, Options options, RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter adapter, int i, HashMap hashMap, int i2) {
        this.variant = i2;
        this.info = routeInfo;
        this.option = options;
        this.holder = viewHolder;
        this.adapter = adapter;
        this.position = i;
        this.updatedSelection = hashMap;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                Element element = (Element) this.info;
                OptionViewHolder optionViewHolder = (OptionViewHolder) this.holder;
                StoreAdapter storeAdapter = (StoreAdapter) this.adapter;
                boolean multiselect = element.getMultiselect();
                Options options = this.option;
                // Multiselect: each tap flips the flag, the radio button follows it, and other
                // options are left untouched.
                if (multiselect) {
                    options.setSelected(!options.getSelected());
                    ((RadioButton) optionViewHolder.binding.titleView).setChecked(options.getSelected());
                } else if (!options.getSelected()) {
                    options.setSelected(true);
                    ((RadioButton) optionViewHolder.binding.titleView).setChecked(true);
                    // -1 means no option has been chosen yet, so there is nothing to clear.
                    if (StoreAdapter.selectedPosition != -1) {
                        element.getOptions().get(StoreAdapter.selectedPosition).setSelected(false);
                        storeAdapter.notifyItemChanged(StoreAdapter.selectedPosition);
                    }
                    // Only the single-select path moves selectedPosition; multiselect taps leave
                    // it unchanged.
                    StoreAdapter.selectedPosition = this.position;
                }
                String id = options.getId();
                String valueOf = String.valueOf(options.getSelected());
                // Recorded after either path, so the map always gets the final flag of the tapped
                // option.
                this.updatedSelection.put(id, valueOf);
                return;
            default:
                Content content = (Content) this.info;
                ContentOptionViewHolder contentOptionViewHolder = (ContentOptionViewHolder) this.holder;
                RewardsAdapter rewardsAdapter = (RewardsAdapter) this.adapter;
                boolean multiselect2 = content.getMultiselect();
                Options options2 = this.option;
                // Same rules as variant 0, applied to the Content's options and RewardsAdapter's
                // selectedPosition.
                if (multiselect2) {
                    options2.setSelected(!options2.getSelected());
                    ((RadioButton) contentOptionViewHolder.binding.titleView).setChecked(options2.getSelected());
                } else if (!options2.getSelected()) {
                    options2.setSelected(true);
                    ((RadioButton) contentOptionViewHolder.binding.titleView).setChecked(true);
                    if (RewardsAdapter.selectedPosition != -1) {
                        content.getOptions().get(RewardsAdapter.selectedPosition).setSelected(false);
                        rewardsAdapter.notifyItemChanged(RewardsAdapter.selectedPosition);
                    }
                    RewardsAdapter.selectedPosition = this.position;
                }
                String id2 = options2.getId();
                String valueOf2 = String.valueOf(options2.getSelected());
                this.updatedSelection.put(id2, valueOf2);
                return;
        }
    }
}
