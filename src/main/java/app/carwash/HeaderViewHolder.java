/*
 * Plain row holder; SubscriptionAdapter uses it for header and footer rows.
 */
package app.carwash;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

}
