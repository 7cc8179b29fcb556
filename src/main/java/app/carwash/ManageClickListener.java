/*
 * Click handler for the three links on ManageCarWashFragment, with the kind given at construction
 * picking the link. Kind 0 replaces the screen with receipts, and kind 1 shows the activity's
 * loading dialog and launches the subscription action coroutine. Any other value replaces the
 * screen with a subscription screen. Every branch reaches MainActivity through the host's source
 * target, so source must be set before the first click.
 */
package app.carwash;

import android.app.Dialog;
import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import app.activity.callbacks.PremiumSubscriptionCallbacks;
import app.activity.callbacks.SubscriptionActionCoroutineKt;
import app.activity.callbacks.ToolbarUpdater;
import app.config4.ButtonPriority;
import app.config4.TransitionStyle;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.model.SubscriptionData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ManageClickListener implements View.OnClickListener {

    /**
     * 0 and 1 pick their own branches; every other value runs the default branch.
     */
    public final int kind;
    public final ManageCarWashFragment host;

    public ManageClickListener(ManageCarWashFragment manageCarWashFragment, int kind) {
        this.kind = kind;
        this.host = manageCarWashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ManageCarWashFragment manageCarWashFragment = this.host;
                MainActivity mainActivity = (MainActivity) manageCarWashFragment.source.target;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                ToolbarUpdater toolbarUpdater = new ToolbarUpdater(mainActivity);
                // The receipts screen gets its own ToolbarUpdater bound to the same activity.
                ReceiptsFragment fragment = new ReceiptsFragment(toolbarUpdater);
                mainActivity.replaceFragment(fragment, "carwash_subscription_fragment", TransitionStyle.SlideIn);
                return;

            case 1:
                ManageCarWashFragment manageCarWashFragment1 = this.host;
                MainActivity mainActivity2 = (MainActivity) manageCarWashFragment1.source.target;
                Dialog dialog = mainActivity2.loadingDialog;
                // loadingDialog may be null; in that case the action runs without a visible
                // loader.
                if (dialog != null) {
                    dialog.show();
                }
                // The coroutine runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed. The empty context adds nothing to that scope's own
                // context, and DEFAULT start schedules the coroutine straight away.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SubscriptionActionCoroutineKt.subscriptionAction(mainActivity2, continuation));
                return;

            default:
                ManageCarWashFragment manageCarWashFragment2 = this.host;
                MainActivity mainActivity3 = (MainActivity) manageCarWashFragment2.source.target;
                int defaultValue2 = MainActivity.DEFAULT_VALUE;
                ToolbarUpdater toolbarUpdater1 = new ToolbarUpdater(mainActivity3);
                // The subscription data is read from the activity at click time rather than
                // carried over from the car wash tab.
                SubscriptionData subscriptionData = mainActivity3.subscriptionData;
                ButtonPriority buttonPriority = ButtonPriority.SECONDARY;
                PremiumSubscriptionCallbacks premiumSubscriptionCallbacks = new PremiumSubscriptionCallbacks(mainActivity3);
                // This uses the same back-stack tag as the receipts screen opened by kind 0.
                mainActivity3.replaceFragment(new SubscriptionFragment(toolbarUpdater1, subscriptionData, buttonPriority, premiumSubscriptionCallbacks), "carwash_subscription_fragment", TransitionStyle.SlideIn);
                return;
        }
    }
}
