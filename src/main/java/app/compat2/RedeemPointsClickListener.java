package app.compat2;

import android.view.View;

import app.carwash.SubscriptionAdapter;

import com.torlarel.app.model.SubscriptionData;

/**
 * The click on a list row's button; kind picks the list, position the row. Kind 1: a car-wash
 * package's button (subscribe, or cancel the active one) opens that package's review.
 */
public final class RedeemPointsClickListener implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public RedeemPointsClickListener(Object owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                SubscriptionAdapter adapter = (SubscriptionAdapter) owner;
                adapter.listener.getFragment().getSubscriptionListener().onPackageSelected(adapter.items.get(position));
                return;
            }
            default:
                return;
        }
    }
}
