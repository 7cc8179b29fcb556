/*
 * Click listener for a feed row's barcode actions: it forwards one of the barcode's values to the
 * row holder's FeedActionListener, and does nothing when the holder has no listener.
 */
package app.feed;

import android.view.View;

import com.torlarel.app.feed.model.Barcode;

import app.feed.FeedActionListener;

public final class BarcodeClickListener implements View.OnClickListener {
    /**
     * Set at construction; it selects which barcode value a click forwards.
     */
    public final int variant;
    public final FeedItemViewHolder holder;
    public final Barcode barcode;

    public BarcodeClickListener(FeedItemViewHolder feedItemViewHolder, Barcode barcode, int i) {
        this.variant = i;
        this.holder = feedItemViewHolder;
        this.barcode = barcode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.variant) {
            case 0:
                FeedActionListener feedActionListener = this.holder.listener;
                if (feedActionListener != null) {
                    Barcode barcode = this.barcode;
                    // Variant 0 sends getOffersApplied; a null barcode sends null rather than
                    // skipping the call.
                    feedActionListener.handleAction(barcode != null ? barcode.getOffersApplied() : null);
                    return;
                }
                return;
            default:
                FeedActionListener feedActionListener2 = this.holder.listener;
                if (feedActionListener2 != null) {
                    Barcode barcode2 = this.barcode;
                    // Any variant other than 0 sends getLinkBankAccount, with the same null
                    // handling.
                    feedActionListener2.handleAction(barcode2 != null ? barcode2.getLinkBankAccount() : null);
                    return;
                }
                return;
        }
    }
}
