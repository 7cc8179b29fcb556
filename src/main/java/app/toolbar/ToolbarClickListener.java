/*
 * One click handler class serves both toolbar buttons, and mode picks the action: 0 for the right
 * button, any other value for close.
 */
package app.toolbar;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import diagnostics.logs.LogUtils;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int mode;

    public final ToolbarFragment fragment;

    public ToolbarClickListener(ToolbarFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ToolbarFragment toolbarFragment;
        int i = this.mode;
        ToolbarFragment toolbarFragment2 = this.fragment;
        // Mode 0 first hides the soft keyboard, if the fragment is attached to an activity, then
        // calls onRightButtonClicked; every other value calls onCloseButtonClicked.
        switch (i) {
            case 0:
                toolbarFragment = toolbarFragment2;
                FragmentActivity activity = toolbarFragment.getActivity();
                if (activity != null) {
                    LogUtils.hideKeyboard(activity);
                }
                toolbarFragment.onRightButtonClicked();
                return;
            default:
                toolbarFragment2.onCloseButtonClicked();
                return;
        }
    }
}
