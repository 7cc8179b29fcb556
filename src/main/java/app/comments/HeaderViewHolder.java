/*
 * Header row holder whose bind shows the loyalty config title only when it is non-empty, leaving
 * the layout's text otherwise. Its constructor does not set titleText; RewardsAdapter assigns it
 * right after creating the holder.
 */
package app.comments;

import android.view.View;
import android.widget.TextView;

import app.config4.PrefsStore;

public final class HeaderViewHolder extends BindableViewHolder {
    public TextView titleText;

    public HeaderViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(int position) {
        String items = PrefsStore.getLoyaltyConfig().getTitle();
        if (items != null && !items.isEmpty()) {
            titleText.setText(items);
        }
    }
}
