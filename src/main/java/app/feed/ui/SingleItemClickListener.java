/*
 * Click handler for a shaped tile that reports taps to the tile holder's callback. Mode 0 sends
 * the tile data's action and any other mode sends the data itself.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.feed.model.SingleItemData;

public final class SingleItemClickListener implements View.OnClickListener {
    public final int mode;
    public final ShapedTileHolder holder;
    public final SingleItemData data;

    public SingleItemClickListener(ShapedTileHolder shapedTileHolder, SingleItemData singleItemData, int i) {
        this.mode = i;
        this.holder = shapedTileHolder;
        this.data = singleItemData;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                ShapedTileHolder holder = this.holder;
                SingleItemData singleItemData = this.data;
                // When no callback is set on the holder, neither branch does anything.
                FeedActionListener feedActionListener = holder.callback;
                if (feedActionListener != null) {
                    // Null data is tolerated: mode 0 passes null instead of calling getAction, and
                    // the default branch passes the null data on as it is.
                    feedActionListener.onTap(singleItemData != null ? singleItemData.getAction() : null);
                    return;
                }
                return;
            default:
                ShapedTileHolder holder2 = this.holder;
                SingleItemData singleItemData2 = this.data;
                FeedActionListener feedActionListener2 = holder2.callback;
                if (feedActionListener2 != null) {
                    feedActionListener2.onTap(singleItemData2);
                    return;
                }
                return;
        }
    }
}
