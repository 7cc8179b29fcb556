/*
 * Handles the reply to a subscription request made from ReviewSubscriptionFragment, and dismisses
 * the progress dialog first on both success and failure. On a 2xx response, the data's action type
 * decides what follows. "url" opens the returned address in an RTWebViewFragment inside the
 * fragment's child container. "status" with a true status shows a success dialog through the
 * fragment's listener. Any other outcome only dismisses the dialog.
 */
package app.carwash;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.activity.callbacks.CarWashPackageAction;
import app.activity.callbacks.MainActivityListener;
import app.activity.callbacks.ToolbarUpdater;
import app.config4.DialogHelper;
import app.login.TaskCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.RTWebViewFragment;
import com.torlarel.app.model.BaseResponse2;
import com.torlarel.app.model.SubscriptionData;

public final class SubscriptionCallback implements Callback<BaseResponse2<SubscriptionData>> {

    /**
     * May be null; both callbacks check it before cancelling.
     */
    public final Dialog progressDialog;

    public final ReviewSubscriptionFragment fragment;

    public SubscriptionCallback(ReviewSubscriptionFragment fragment, Dialog dialog) {
        this.progressDialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse2<SubscriptionData>> apiCall, Response<BaseResponse2<SubscriptionData>> result) {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
        final Object body = result.body();
        // Only 2xx responses are acted on; error responses just close the dialog.
        if (result.isSuccessful()) {
            BaseResponse2 paymentResult = (BaseResponse2) body;
            // The type is compared ignoring case, so "URL" and "url" both match.
            if (((SubscriptionData) paymentResult.getData()).action.getType().equalsIgnoreCase("url")) {
                String webUrl = ((SubscriptionData) paymentResult.getData()).action.getUrl();
                FragmentManager fm = this.fragment.getChildFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // The up animations play on entering, and the down animations play when the back
                // stack pops.
                transaction.setCustomAnimations(R.anim.activity_slidein_up, R.anim.activity_slideout_up, R.anim.activity_slidein_down, R.anim.activity_slideout_down);
                ToolbarUpdater toolbarUpdater = this.fragment.toolbarUpdater;
                // The web view receives a TaskCallback bound to the review fragment, along with
                // the same toolbar updater the fragment uses.
                TaskCallback closeCallback = new TaskCallback(this.fragment, 22);
                RTWebViewFragment webViewFragment = new RTWebViewFragment();
                webViewFragment.setUrl(webUrl);
                webViewFragment.setProvider(closeCallback);
                webViewFragment.setSessionListener(toolbarUpdater);
                webViewFragment.setTitle("");
                // The same tag names both the fragment and its back stack entry, so back
                // navigation removes the web view.
                transaction.replace(com.instabug.all.R.id.container, webViewFragment, "carwash_subscription_review_fragment");
                transaction.addToBackStack("carwash_subscription_review_fragment");
                transaction.commit();
            } else if (((SubscriptionData) paymentResult.getData()).action.getType().equalsIgnoreCase("status")) {
                if (((SubscriptionData) paymentResult.getData()).action.getStatus()) {
                    MainActivityListener listener = this.fragment.listener;
                    // Without a listener there is no activity to show the dialog on, so nothing is
                    // shown.
                    if (listener == null) {
                        return;
                    }
                    String subscriptionId = this.fragment.subscription.getId();
                    // A tabIndex of 7 shows the purchase message and attaches a
                    // CarWashPackageAction carrying the subscription id; any other index shows the
                    // change message with no follow-up action.
                    switch (listener.tabIndex) {
                        case 7:
                            DialogHelper.showDoneDialog("Success!", "You successfully purchased a subscription.", R.raw.animtion_car_wash_success, listener.activity, new CarWashPackageAction(listener.activity, subscriptionId));
                            return;
                        default:
                            DialogHelper.showDoneDialog("Success!", "You successfully changed your subscription.", R.raw.animtion_car_wash_success, listener.activity, null);
                            return;
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse2<SubscriptionData>> apiCall, Throwable t) {
        if (this.progressDialog != null) {
            this.progressDialog.cancel();
        }
    }
}
