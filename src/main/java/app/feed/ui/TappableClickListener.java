/*
 * Click handler for a tappable list entry: whatever mode it was built with, it passes the same
 * Tappable to the holder's listener, and it does nothing when that listener is null.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.model.Tappable;

public final class TappableClickListener implements View.OnClickListener {
    public final int mode;
    public final TappableListHolder holder;
    public final Tappable tappable;

    /**
     * mode only chooses which switch branch runs; 0 and every other value lead to the same onTap
     * call.
     */
    public TappableClickListener(TappableListHolder tappableListHolder, Tappable tappable, int i) {
        this.mode = i;
        this.holder = tappableListHolder;
        this.tappable = tappable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                TappableListHolder holder = this.holder;
                Tappable tappable = this.tappable;
                // The listener is looked up on each click, not at construction.
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    listener.onTap(tappable);
                    break;
                }
                break;
            default:
                TappableListHolder holder2 = this.holder;
                Tappable tappable2 = this.tappable;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    listener2.onTap(tappable2);
                    break;
                }
                break;
        }
    }
}
