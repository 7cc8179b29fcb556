/*
 * ListView adapter for loyalty activity rows: a row whose getItemId is -1 shows a loading item,
 * and every other row shows a LoyaltyPointItem filled from the LoyaltyActivity at that position. A
 * recycled view is reused when it has the right class. Both branches give the last row a bottom
 * padding equal to its top padding and every other row a bottom padding of 0.
 */
package app.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.RefreshCallback;
import com.torlarel.app.listItem.LoadingItem;
import com.torlarel.app.listItem.LoyaltyPointItem;
import com.torlarel.app.model.LoyaltyActivity;

public final class LoyaltyPointsAdapter extends BaseListAdapter {
    public final LayoutInflater inflater;

    public LoyaltyPointsAdapter(FragmentActivity context, RefreshCallback refreshCallback) {
        // The RefreshCallback acts as the base LoadCallback; unlike the other list adapters here,
        // no refreshListener is set, so it stays null.
        super(refreshCallback);

        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View cv;
        // Only -1 is special here; any other id, including 1, is treated as a data row.
        switch ((int)getItemId(position)) {
            case -1: {//STATE_LOADING
                LoadingItem loadingItem;
                if (view instanceof LoadingItem) {
                    cv = loadingItem = (LoadingItem) view;
                } else {
                    cv = loadingItem = (LoadingItem)inflater.inflate(R.layout.item_loading, null);
                }
                loadingItem.show();

                if(position == getCount()-1) {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), cv.getPaddingTop());
                }
                else {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), 0);
                }
                break;
            }
            default: {
                LoyaltyPointItem cardItem;
                if(view instanceof LoyaltyPointItem) {
                    cv = cardItem = (LoyaltyPointItem)view;
                }
                else {
                    cv = cardItem = (LoyaltyPointItem)inflater.inflate(R.layout.item_loyalty_point, null);
                }

                LoyaltyActivity item = (LoyaltyActivity)getItem(position);
                cardItem.setUpView(item);

                if(position == getCount()-1) {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), cv.getPaddingTop());
                }
                else {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), 0);
                }
                break;
            }
        }

        return cv;
    }

}
