/*
 * ListView adapter for reward rows that picks each row's view from its getItemId value: 1 gives
 * empty-state text, 100 a level item filled from the level field, -1 a loading item, 102 a header
 * with a fixed title, and anything else a reward item from getItem. Reward rows wire their redeem
 * button to a TypedClickListener that carries the row's data, and the level row gets a
 * DiscountClickListener. After the switch every row, whatever its kind, gets last-row or zero
 * bottom padding.
 */
package app.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.ServiceEventListener;
import com.torlarel.app.listItem.EmptyItem;
import com.torlarel.app.listItem.LevelItem;
import com.torlarel.app.listItem.LoadingItem;
import com.torlarel.app.listItem.RedeemPointsRewardItem;
import com.torlarel.app.model.LevelData;
import com.torlarel.app.model.RedeemPointsRewardData;

import app.activity.callbacks.CallbackAdapter;
import app.core6.TaggedHandler;
import app.feed.TypedClickListener;
import app.probe.ProbeHolder;
import app.click.DiscountClickListener;

public final class RedeemPointsListAdapter extends BaseListAdapter {
    public final LayoutInflater inflater;

    public final String emptyText;
    public final TaggedHandler clickHandler;
    /**
     * Not set in this class; the level row (id 100) draws whatever value was last assigned, which
     * is null until then.
     */
    public LevelData level;

    /**
     * The ServiceEventListener becomes the base LoadCallback; clickHandler is stored as given.
     */
    public RedeemPointsListAdapter(FragmentActivity context, TaggedHandler clickHandler, ServiceEventListener serviceEventListener) {
        super(serviceEventListener);

        inflater = LayoutInflater.from(context);

        emptyText = "You do not have any rewards yet!";
        this.clickHandler = clickHandler;
        // An empty list gets its empty row.
        refreshListener = new CallbackAdapter(this, 8);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View cv;
        switch ((int)getItemId(position)) {
            case 1: {//STATE_LOADING_EMPTY
                EmptyItem emptyItem;
                if (view instanceof EmptyItem) {
                    cv = emptyItem = (EmptyItem) view;
                } else {
                    cv = emptyItem = (EmptyItem)inflater.inflate(R.layout.item_empty, null);
                }
                emptyItem.setContent(emptyText, "");
                break;
            }
            case 100: {//LOYALTY LEVEL
                Object[] objArray = new Object[0];
                ProbeHolder.logError(objArray);
                LevelItem levelItem;
                if (view instanceof LevelItem) {
                    cv = levelItem = (LevelItem) view;
                } else {
                    cv = levelItem = (LevelItem)inflater.inflate(R.layout.item_level, null);
                }
                levelItem.setUpView(level);

                // A new listener is made on each getView call, replacing any listener left on a
                // recycled view.
                cv.setOnClickListener(new DiscountClickListener(this, 17));

                break;
            }
            case -1: {//STATE_LOADING
                LoadingItem loadingItem;
                if (view instanceof LoadingItem) {
                    cv = loadingItem = (LoadingItem) view;
                } else {
                    cv = loadingItem = (LoadingItem)inflater.inflate(R.layout.item_loading, null);
                }
                loadingItem.show();
                break;
            }
            // The header is inflated on every call and never reuses convertView.
            case 102: { //STATE_HEADER
                View headerView;
                cv = headerView = inflater.inflate(R.layout.item_header_reward, null);
                // The title view's id comes from another package's R class, and its text is set to
                // a fixed string here.
                TextView textView = headerView.findViewById(com.instabug.all.R.id.textView5);
                textView.setText("Rewards Ready to Redeem");

                break;
            }
            default: {//STATE_ITEM
                RedeemPointsRewardItem cardItem;
                if(view instanceof RedeemPointsRewardItem) {
                    cv = cardItem = (RedeemPointsRewardItem)view;
                }
                else {
                    cv = cardItem = (RedeemPointsRewardItem)inflater.inflate(R.layout.item_reward, null);
                }

                RedeemPointsRewardData rewardData = (RedeemPointsRewardData)getItem(position);
                cardItem.setUpView(rewardData);
                // A fresh listener holding this row's data is set on each bind, so a recycled view
                // does not keep the previous row's reward.
                cardItem.getRedeemButton().setOnClickListener(new TypedClickListener(22, this, rewardData));

                break;
            }
        }

        // Example: with 4 rows, position 3 gets bottom padding equal to its top padding, and
        // positions 0 to 2 get 0.
        if(position == getCount()-1) {
            cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), cv.getPaddingTop());
        }
        else {
            cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), 0);
        }

        return cv;
    }

}
