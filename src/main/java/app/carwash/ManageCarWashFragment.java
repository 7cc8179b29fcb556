/*
 * Manage-plan screen opened from the car wash tab. It inflates its layout, checks that five child
 * views exist, and tints three links with the theme color: receipts, update payment and update
 * subscription. It then binds those links to ManageClickListener kinds 0, 1 and 2. onResume sets a
 * pushed toolbar titled Manage Plan when a toolbarUpdater was supplied.
 */
package app.carwash;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.activity.callbacks.ToolbarUpdater;
import app.config4.AppConfig;
import app.config4.SessionState;
import app.dispatch4.ActionDispatcher;
import app.support2.CoreEventHandler;

import com.jalvivio.client.android.app.gpm.R;

/**
 * Screen for managing a car wash plan. source must be set before any link is clicked; toolbarUpdater is
 * optional.
 */
public class ManageCarWashFragment extends Fragment {
    public ToolbarUpdater toolbarUpdater;
    /**
     * Each ManageClickListener branch casts this dispatcher's target to MainActivity at click
     * time.
     */
    public ActionDispatcher source;

    /**
     * No-argument constructor, used when the fragment manager recreates the screen; fields set by
     * the creator are then null.
     */
    public ManageCarWashFragment() {}

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_manage_car_wash, viewGroup, false);
        // i9 tracks the ID of the view being checked, so the exception below names the first
        // missing one.
        int i9 = R.id.receipts;
        TextView textView = CoreEventHandler.findChildView(inflate, R.id.receipts);
        if (textView != null) {
            i9 = com.instabug.all.R.id.textView15;
            // textView15 and textView16 are only checked for presence; nothing is set on them.
            if (((TextView) CoreEventHandler.findChildView(inflate, com.instabug.all.R.id.textView15)) != null) {
                i9 = com.instabug.all.R.id.textView16;
                if (((TextView) CoreEventHandler.findChildView(inflate, com.instabug.all.R.id.textView16)) != null) {
                    i9 = R.id.updatePayment;
                    TextView textView2 = CoreEventHandler.findChildView(inflate, R.id.updatePayment);
                    if (textView2 != null) {
                        i9 = R.id.updateSubscription;
                        TextView textView3 = CoreEventHandler.findChildView(inflate, R.id.updateSubscription);
                        if (textView3 != null) {
                            // The layout's root is itself the ConstraintLayout returned as this
                            // fragment's view.
                            ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                            textView.setTextColor(Color.parseColor(AppConfig.themeColor));
                            textView2.setTextColor(Color.parseColor(AppConfig.themeColor));
                            textView3.setTextColor(Color.parseColor(AppConfig.themeColor));
                            // Kind 0 opens receipts, kind 1 runs the payment update and kind 2
                            // opens the subscription screen.
                            textView.setOnClickListener(new ManageClickListener(this, 0));
                            textView2.setOnClickListener(new ManageClickListener(this, 1));
                            textView3.setOnClickListener(new ManageClickListener(this, 2));
                            return constraintLayout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the resource name of that
        // ID.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i9)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolbarUpdater toolbarUpdater = this.toolbarUpdater;
        if (toolbarUpdater != null) {
            // Unlike the car wash tab, this screen always uses the pushed state with a fixed
            // title.
            toolbarUpdater.update(SessionState.Pushed, "Manage Plan");
        }
    }

    public ManageCarWashFragment(int value) {}
}
