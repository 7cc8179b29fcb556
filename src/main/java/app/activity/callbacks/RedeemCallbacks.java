/*
 * Answers a confirmation dialog for one Redeem: confirming redeems the offer through MainActivity,
 * and cancelling does nothing.
 */
package app.activity.callbacks;

import app.config4.DialogResultListener;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.model.Redeem;

public final class RedeemCallbacks implements DialogResultListener {
    public final MainActivity activity;
    public final Redeem redeem;

    public RedeemCallbacks(MainActivity mainActivity, Redeem redeem2) {
        this.activity = mainActivity;
        this.redeem = redeem2;
    }

    @Override
    public final void onConfirm() {
        // The redeem comes from construction, so one instance serves one offer; the second
        // argument is null.
        this.activity.redeemOffer(this.redeem, null);
    }

    @Override
    public final void onCancel() {
    }
}
