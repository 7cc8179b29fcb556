/*
 * Shows the support success screen, whose button takes the user back to the home discount tab.
 * When tag is null, onCreateView only inflates the layout; otherwise it detaches any earlier root
 * view, inflates a new one, fills title, description and button text from the stored app config
 * and tints the button and image with the theme color. onClick pops the top back stack entry, pops
 * another if the secondary fragment is then an AboutFragment2, and switches tabs.
 */
package com.torlarel.app.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.model.AppVersion;
import app.activity.callbacks.MainActivityListener;
import app.config4.AppConfig;
import app.config4.MenuItem2;
import app.config4.PrefsStore;

public class SupportSuccessFragment extends Fragment implements View.OnClickListener {
    /**
     * Must be set before the first click, since onClick reads its activity without a null check.
     */
    public MainActivityListener host;
    public View rootView;
    public String tag;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.host.activity;
        int i = MainActivity.DEFAULT_VALUE;
        // popBackStackImmediate runs the pop synchronously, so getSecondaryFragment below already
        // sees the stack without the top entry.
        mainActivity.getSupportFragmentManager().popBackStackImmediate();
        Fragment secondaryFragment = mainActivity.getSecondaryFragment();
        if (secondaryFragment instanceof AboutFragment2) {
            mainActivity.getSupportFragmentManager().popBackStackImmediate();
        }
        mainActivity.navigateToTab(MenuItem2.HOME_DISCOUNT);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.tag == null) {
            return layoutInflater.inflate(R.layout.fragment_support_succ, viewGroup, false);
        }
        View view = this.rootView;
        ViewGroup viewGroup2;
        // Removing a previously inflated root from its old parent keeps it from staying attached
        // to a stale container when the view is recreated.
        if (view != null && (viewGroup2 = (ViewGroup) view.getParent()) != null) {
            viewGroup2.removeView(this.rootView);
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_support_succ, viewGroup, false);
        this.rootView = inflate;
        TextView textView = inflate.findViewById(R.id.tv_desc);
        TextView textView2 = this.rootView.findViewById(R.id.tv_title);
        AppVersion.AppConfig appConfig = PrefsStore.getAppConfig();
        textView2.setText(appConfig.getFeedbackTitle());
        textView.setText(appConfig.getFeedbackCopy());
        Button button = this.rootView.findViewById(R.id.btn_submit);
        button.setText(appConfig.getFeedbackButton());
        ((GradientDrawable) button.getBackground()).setColor(Color.parseColor(AppConfig.themeColor));
        button.setOnClickListener(this);
        ((ImageView) this.rootView.findViewById(R.id.animation_success)).setColorFilter(Color.parseColor(AppConfig.themeColor));
        return this.rootView;
    }
}
