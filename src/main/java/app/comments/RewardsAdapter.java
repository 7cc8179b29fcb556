/*
 * RecyclerView adapter that shows one row per entry in rows and uses each entry's getItemType as
 * its view type. onCreateViewHolder maps 100 to a level holder, 101 to a fuel rewards holder, 102
 * to a header, 106 to a no-points row and 105 to a card holder. onBindViewHolder then calls bind
 * on each holder. Card rows read their data from items, while the level and fuel rows read the
 * public level and fuelRewards fields at bind time.
 */
package app.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.RedeemListFragment;
import com.torlarel.app.listItem.CardItem;
import com.torlarel.app.listItem.FuelRewardItem;
import com.torlarel.app.listItem.LevelItem;
import com.torlarel.app.model.CardData;
import com.torlarel.app.model.FuelRewardsData;
import com.torlarel.app.model.LevelData;

import java.util.ArrayList;
import java.util.List;

public final class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final RedeemListFragment fragment;
    /**
     * Holds card data only; ItemViewHolder finds a card by subtracting the number of non-card
     * rows, so card rows must be the last entries of rows and appear in the same order as here.
     */
    public List<CardData> items;
    /**
     * Every row kind in display order, cards included; getItemCount is its size.
     */
    public final ArrayList<CardData> rows;
    public FuelRewardsData fuelRewards;
    public LevelData level;

    public RewardsAdapter(RedeemListFragment fragment) {
        this.fragment = fragment;
        this.rows = new ArrayList<>();
    }


    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (rows.get(position).getItemType()) {
            case 100: // level
                return 100;
            case 101: // fuel rewards
                return 101;
            case 102: // header
                return 102;
            case 106: // no rewards
                return 106;
            case 105: // reward card
                return 105;
            case 0:
                return 0;

        }
        throw new IllegalStateException("Unexpected value: " + (int) getItemId(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 100:
                final LevelItem levelItem = (LevelItem) inflater
                        .inflate(R.layout.item_level, parent, false);
                // The third argument selects the ItemViewHolder kind: 2 level, 1 fuel, 0 card.
                return new ItemViewHolder(this, levelItem, 2);
            case 101:
                final FuelRewardItem fuelRewardItem = (FuelRewardItem) inflater
                        .inflate(R.layout.item_fuel_card, parent, false);
                return new ItemViewHolder(this, fuelRewardItem, 1);
            case 102:
                final View header = inflater.inflate(R.layout.item_header_reward, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(header);
                // titleText is filled here because HeaderViewHolder's constructor does not look it
                // up.
                headerViewHolder.titleText = header.findViewById(com.instabug.all.R.id.title);
                return headerViewHolder;
            case 106:
            final View emptyReward = inflater.inflate(R.layout.item_no_points, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(emptyReward);
            // The no-points holder reuses view and data for its title and subtitle TextViews,
            // which its bind fills from the loyalty config.
            itemViewHolder.view = emptyReward.findViewById(com.instabug.all.R.id.title);
            itemViewHolder.data = emptyReward.findViewById(R.id.subtitle);
            return itemViewHolder;
            case 105:
                return new ItemViewHolder(this, ((CardItem) inflater
                        .inflate(R.layout.item_card, parent, false)), 0);
        }
        throw new IllegalStateException("Unexpected value: ");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bind(position);
    }
}
