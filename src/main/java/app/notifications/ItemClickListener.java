package app.notifications;

import android.view.View;

import com.torlarel.app.listItem.DiscountItem2;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;

    public ItemClickListener(int mode) {
        this.mode = mode;
    }

    private final void handleClick(View view) {
    }

    /**
     * Neither branch changes state. The default branch only reads DiscountItem2.DEFAULT_INDEX into a
     * local that is never used.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                break;
            default:
                {
                    int i = DiscountItem2.DEFAULT_INDEX;
                    break;
                }
        }
    }
}
