/*
 * Click listener for a selectable option that updates the option's selected flag, clears the
 * previous single-select choice tracked in the static selectedPosition of StoreAdapter or
 * RewardsAdapter, and writes the option id with "true" or "false" into a selection map. The
 * constructor that is used fixes the variant: an Element's options in a StoreAdapter, or a
 * Content's options in a RewardsAdapter. Only the previous row is re-bound through
 * notifyItemChanged; the tapped row's view is not refreshed here.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarel.app.dialog.Content;
import com.torlarel.app.model.Element;
import com.torlarel.app.model.Options;
import com.torlarel.app.model.RouteInfo;

import java.util.HashMap;

import app.storemap.StoreAdapter;
import rewards.RewardsAdapter;

public final class ElementClickListener implements View.OnClickListener {
    public final int variant;
    public final RouteInfo info;
    public final Options option;
    public final RecyclerView.Adapter adapter;
    public final int position;
    /**
     * Owned by the caller and changed on every click; a repeated id overwrites its earlier value.
     */
    public final HashMap updatedSelection;

    public ElementClickListener(Element element, Options options, StoreAdapter storeAdapter, int i, HashMap hashMap) {
        this.variant = 0;
        this.info = element;
        this.option = options;
        this.adapter = storeAdapter;
        this.position = i;
        this.updatedSelection = hashMap;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                Element element = (Element) this.info;
                StoreAdapter storeAdapter = (StoreAdapter) this.adapter;
                boolean multiselect = element.getMultiselect();
                Options options = this.option;
                if (multiselect) {
                    options.setSelected(!options.getSelected());
                } else if (!options.getSelected()) {
                    options.setSelected(true);
                    if (StoreAdapter.selectedPosition != -1) {
                        // selectedPosition is used as an index into this option list, so positions
                        // must index the same list.
                        element.getOptions().get(StoreAdapter.selectedPosition).setSelected(false);
                        storeAdapter.notifyItemChanged(StoreAdapter.selectedPosition);
                    }
                    StoreAdapter.selectedPosition = this.position;
                }
                String id = options.getId();
                String valueOf = String.valueOf(options.getSelected());
                this.updatedSelection.put(id, valueOf);
                return;
            default:
                Content content = (Content) this.info;
                RewardsAdapter rewardsAdapter = (RewardsAdapter) this.adapter;
                Options options2 = this.option;
                // In this variant the option is toggled even in single-select mode, and the
                // previous option is cleared only when multiselect is off.
                options2.setSelected(!options2.getSelected());
                if (RewardsAdapter.selectedPosition != -1 && !content.getMultiselect()) {
                    content.getOptions().get(RewardsAdapter.selectedPosition).setSelected(false);
                    rewardsAdapter.notifyItemChanged(RewardsAdapter.selectedPosition);
                }
                RewardsAdapter.selectedPosition = this.position;
                String id2 = options2.getId();
                String valueOf2 = String.valueOf(options2.getSelected());
                this.updatedSelection.put(id2, valueOf2);
                return;
        }
    }

    public ElementClickListener(Options options, Content content, RewardsAdapter rewardsAdapter, int i, HashMap hashMap) {
        this.variant = 1;
        this.option = options;
        this.info = content;
        this.adapter = rewardsAdapter;
        this.position = i;
        this.updatedSelection = hashMap;
    }
}
