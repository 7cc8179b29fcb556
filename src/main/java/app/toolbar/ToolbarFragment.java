/*
 * Base fragment that builds a toolbar screen. It inflates a fixed toolbar layout, wires the right
 * and close buttons through ToolbarClickListener, tints the toolbar and inflates the subclass's
 * content layout into a ViewStub. Subclasses supply the content layout id, the title, the
 * right-button action and a hook that runs after the content is inflated.
 */
package app.toolbar;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.instabug.bug.R;
import com.instabug.bug.i_2;

import app.core7.CrashConfig;
import app.support2.FeedElementClickListener;
import app.ui.ViewStyles;
import app.ui4.BaseFragment;
import app.ui4.ViewRef;
import ui.BaseReceiverHelper;
import diagnostics.logs.LogUtils;

public abstract class ToolbarFragment extends BaseFragment {
    public ImageButton rightButton;
    public View toolbar;
    public TextView titleView;

    public abstract int getContentLayoutId();

    @Override
    public final int getLayoutRes() {
        return R.layout.instabug_fragment_toolbar;
    }

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {

        // Each lookup returns null if the layout lacks that id, so every use below checks for
        // null.
        rightButton = findViewById(R.id.instabug_btn_toolbar_right);
        toolbar = findViewById(R.id.instabug_toolbar);
        titleView = findViewById(R.id.instabug_fragment_title);

        if (rightButton != null) {
            rightButton.setOnClickListener(new ToolbarClickListener(this, 0));
        }
        ImageButton closeButton = findViewById(R.id.instabug_btn_toolbar_left);
        if (closeButton != null) {
            closeButton.setOnClickListener(new ToolbarClickListener(this, 1));
        }

        if (toolbar != null) {
            toolbar.setBackgroundColor(CrashConfig.getPrimaryColor());
        }

        TextView toolbarTextTitle = titleView;
        i_2 bugToolbar = getBugToolbar();
        if (bugToolbar != null) {
            // The typeface is reset only when the presenter supplies a configuration.
            ViewStyles.resetTypeface(toolbarTextTitle);
        }

        // Insets are only applied on API levels above 34
        if (toolbar != null && Build.VERSION.SDK_INT > 34) {
            FeedElementClickListener.applyInsets(toolbar, false, false, 655, null);
        }

        ViewStub inflateSpace = findViewById(R.id.instabug_content);
        if (inflateSpace != null) {
            // The layout resource and the listener must both be set before inflate(), or the
            // listener would not see the inflated view.
            inflateSpace.setLayoutResource(getContentLayoutId());
            inflateSpace.setOnInflateListener(new StatusBarInflateListener(this));
            inflateSpace.inflate();
        }

        onContentViewCreated(rootView, savedInstanceState);

        // getTitle runs after onContentViewCreated, so it can use state set there.
        String title = getTitle();

        if (this.rootView != null) {
            TextView tv = findViewById(R.id.instabug_fragment_title);
            if (tv != null) {
                tv.setText(title);
            }
        }
        getBugToolbar();
    }

    /**
     * Returns null when no presenter is attached or its config is null; the presenter is cast to
     * BaseReceiverHelper, so any other presenter type throws ClassCastException.
     */
    public final i_2 getBugToolbar() {
        ViewRef presenter = this.presenter;
        if (presenter == null) {
            return null;
        }
        BaseReceiverHelper tmp = (BaseReceiverHelper) presenter;
        i_2 config = tmp.config != null ? (i_2) tmp.config : null;
        if (config == null) {
            return null;
        }
        return config;
    }

    public abstract void onContentViewCreated(View rootView, Bundle savedInstanceState);

    public abstract String getTitle();

    public abstract void onRightButtonClicked();

    /**
     * Subclasses may override this; the default hides the keyboard, then goes back, and only logs
     * a warning when the fragment is detached.
     */
    public void onCloseButtonClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LogUtils.hideKeyboard(activity);
            activity.onBackPressed();
        } else {
            Log.w("ToolbarFragment", "onCloseButtonClicked can't be executed due to null getActivity() reference");
        }
    }
}
