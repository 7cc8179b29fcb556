/*
 * ListView adapter with two modes fixed by the constructor used: the FragmentActivity constructor
 * sets mode 0 for card rows, and the MainActivity constructor sets mode 1 for level rows. Both
 * modes read each row's getItemId value: -1 draws a loading row, 1 an empty-state row, and any
 * other value a data row built from getItem. A recycled view is reused only when it is already the
 * right item class; otherwise a new layout is inflated. Only mode 1 adjusts bottom padding.
 */
package app.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.fragment.ServiceEventListener;
import com.torlarel.app.listItem.CardItem;
import com.torlarel.app.listItem.EmptyItem;
import com.torlarel.app.listItem.LevelItem;
import com.torlarel.app.listItem.LoadingItem;
import com.torlarel.app.model.CardData;
import com.torlarel.app.model.LevelData;

import app.activity.callbacks.CallbackAdapter;
import app.activity.callbacks.MainActivityListener;

public final class ItemListAdapter extends BaseListAdapter {
    // 0: card list, 1: level list
    public final int mode;

    public final LayoutInflater inflater;

    public final String emptyText = "";

    /**
     * Card-list mode; the ServiceEventListener becomes the base class's LoadCallback, so reload
     * calls it to start a load.
     */
    public ItemListAdapter(FragmentActivity context, ServiceEventListener serviceEventListener) {
        super(serviceEventListener);

        mode = 0;

        inflater = LayoutInflater.from(context);

        // An empty list gets its empty row.
        refreshListener = new CallbackAdapter(this, 6);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View cv;
        switch (mode) {
            case 0:
                // The row id, not the position, picks the layout; a row added with addItem(-1,
                // null) shows the loading item.
                switch ((int)getItemId(position)) {
                    case -1: {//STATE_LOADING
                        LoadingItem loadingItem;
                        // A convertView of another class is dropped and a new LoadingItem is
                        // inflated instead.
                        if (view instanceof LoadingItem) {
                            cv = loadingItem = (LoadingItem) view;
                        } else {
                            // Inflated with a null parent, so the root's layout parameters from
                            // the XML are not applied.
                            cv = loadingItem = (LoadingItem)inflater.inflate(R.layout.item_loading, null);
                        }
                        loadingItem.show();
                        break;
                    }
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
                    default: {
                        CardItem cardItem;
                        if(view instanceof CardItem) {
                            cv = cardItem = (CardItem)view;
                        }
                        else {
                            cv = cardItem = (CardItem)inflater.inflate(R.layout.item_card, null);
                        }

                        // In card mode every row whose id is neither -1 nor 1 must hold a
                        // CardData, or this cast throws ClassCastException.
                        CardData item = (CardData)getItem(position);
                        cardItem.setupView(item);
                        break;
                    }
                }
                break;
            // Level mode: the same three row kinds, but the empty row also shows a fixed message
            // and padding is set after the switch.
            default:
                switch ((int)getItemId(position)) {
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
                    case 1: {//STATE_LOADING_EMPTY
                        EmptyItem emptyItem;
                        if (view instanceof EmptyItem) {
                            cv = emptyItem = (EmptyItem) view;
                        } else {
                            cv = emptyItem = (EmptyItem)inflater.inflate(R.layout.item_empty, null);
                        }
                        emptyItem.setContent(emptyText, "Sorry, No Data Available");
                        break;
                    }
                    default: {
                        LevelItem levelItem;
                        if(view instanceof LevelItem) {
                            cv = levelItem = (LevelItem)view;
                        }
                        else {
                            cv = levelItem = (LevelItem)inflater.inflate(R.layout.item_level, null);
                        }

                        // Rows other than -1 and 1 must hold LevelData here, or the cast throws
                        // ClassCastException.
                        LevelData item = (LevelData)getItem(position);
                        levelItem.setUpView(item);
                        break;
                    }
                }

                // The last row's bottom padding copies its top padding, e.g. top 8 gives bottom 8;
                // other rows get bottom 0, which also resets a recycled view that used to be last.
                if(position == getCount()-1) {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), cv.getPaddingTop());
                }
                else {
                    cv.setPadding(cv.getPaddingLeft(), cv.getPaddingTop(), cv.getPaddingRight(), 0);
                }
                break;
        }

        return cv;
    }

    /**
     * Level-list mode; the MainActivityListener serves as the LoadCallback.
     */
    public ItemListAdapter(MainActivity activity, MainActivityListener listener) {
        super(listener);

        mode = 1;

        inflater = LayoutInflater.from(activity);

        // An empty list gets its empty row.
        refreshListener = new CallbackAdapter(this, 7);
    }

}
