/*
 * Holder that RewardsAdapter uses for several row kinds, chosen by viewType: 0 card, 1 fuel
 * rewards, 2 level, and any other value (3 from the one-argument constructor) the no-points row.
 * The meaning of data and view depends on the kind: for kinds 0 to 2 data is the RewardsAdapter
 * and view is the row, while for the no-points row RewardsAdapter sets them to the title and
 * subtitle TextViews.
 */
package app.comments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlarel.app.listItem.CardItem;
import com.torlarel.app.listItem.FuelRewardItem;
import com.torlarel.app.listItem.LevelItem;
import com.torlarel.app.model.CardData;

import app.config4.PrefsStore;
import app.click.DiscountClickListener;

public final class ItemViewHolder extends BindableViewHolder {
    public Object data;
    public View view;
    public final int viewType;

    public ItemViewHolder(View view) { super(view);viewType=3;}
    public ItemViewHolder(RewardsAdapter fragment, ViewGroup viewGroup, int viewType) {
        super(viewGroup);
        this.viewType=viewType;
        this.data = fragment;
        this.view=viewGroup;
    }

    @Override
    public void bind(int position) {
      switch(viewType) {
          case 0:
              RewardsAdapter fragment = (RewardsAdapter) this.data;
              // Card rows sit after the other rows, so their count is subtracted; e.g. 5 rows with
              // 3 items puts position 2 at items index 0.
              int cardIndex = position - (fragment.rows.size() - fragment.items.size());
              ((CardItem) view).setupView(fragment.items.get(cardIndex));
              break;
          case 1:
              FuelRewardItem fuelRewardItem = (FuelRewardItem) view;
              RewardsAdapter rewardsAdapter = (RewardsAdapter) data;
              fuelRewardItem.setUpView(rewardsAdapter.fuelRewards);
              fuelRewardItem.getRecentCard().setOnClickListener(new DiscountClickListener(this, 15));

              break;
          case 2:
              LevelItem levelItem = (LevelItem) view;
              levelItem.setUpView(((RewardsAdapter) data).level);
              levelItem.setOnClickListener(new DiscountClickListener(this, 16));
              break;
          default:
              // Each text is replaced only when its config string is non-empty; otherwise the
              // layout's default text remains.
              String noDataSubject = PrefsStore.getLoyaltyConfig().getRedeemPointHeadSubject();
              if (noDataSubject != null && !noDataSubject.isEmpty()) {
                  ((TextView) view).setText(noDataSubject);
              }
              String noDataBody = PrefsStore.getLoyaltyConfig().getRedeemPointHeadBody();
              if (noDataBody != null && !noDataBody.isEmpty()) {
                  ((TextView) data).setText(noDataBody);
              }
              break;
      }
    }
}
