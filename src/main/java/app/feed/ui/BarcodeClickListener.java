/*
 * Click handler that forwards a barcode tap to the barcode holder's feed listener; the mode chosen
 * at construction selects a branch, and both branches send the same barcode to onTap.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.feed.model.SimpleBarcode;

public final class BarcodeClickListener implements View.OnClickListener {
    public final int mode;
    public final BarcodeViewHolder2 holder;
    public final SimpleBarcode barcode;

    public BarcodeClickListener(BarcodeViewHolder2 barcodeViewHolder2, SimpleBarcode simpleBarcode, int i) {
        this.mode = i;
        this.holder = barcodeViewHolder2;
        this.barcode = simpleBarcode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Mode 0 takes the first branch and any other value takes the default one. The listener is
        // read at click time, so one set after construction is still used, and a null listener
        // makes the click do nothing.
        switch (this.mode) {
            case 0:
                BarcodeViewHolder2 holder = this.holder;
                SimpleBarcode barcode = this.barcode;
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    listener.onTap(barcode);
                    break;
                }
                break;
            default:
                BarcodeViewHolder2 holder2 = this.holder;
                SimpleBarcode barcode2 = this.barcode;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    listener2.onTap(barcode2);
                    break;
                }
                break;
        }
    }
}
