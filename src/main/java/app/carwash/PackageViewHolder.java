/*
 * Holds a package row; SubscriptionAdapter sets both view fields after construction, because the
 * constructor leaves them null.
 */
package app.carwash;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PackageViewHolder extends RecyclerView.ViewHolder {

    public Button purchaseButton;
    public ImageView packageImage;

    public PackageViewHolder(View itemView) {
        super(itemView);
    }
}
