/*
 * Builds a support menu: one row per feedback category read from stored app data, plus a fixed
 * crash-report row, each styled by its type and given a click handler. Screens opened from the
 * menu go into the support_container child area through pushFragment, which also sets the toolbar
 * to its pushed state. onResume restores the toolbar state that navMode selects. The four public
 * fields are all set from outside; none is assigned in this class.
 */
package com.torlarel.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.RtServices;
import app.coroutines.BaseFragment;
import app.activity.callbacks.MainActivityListener;
import app.activity.callbacks.ToolbarUpdater;
import app.config4.AppConfig;
import app.config4.ButtonPriority;
import app.config4.PrefsStore;
import app.config4.SessionState;
import app.config4.SupportTopic;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.horizontalSlider.HorizontalSliderItem;
import com.torlarel.app.model.FeedbackCategory;

import java.util.List;

public class AboutFragment2 extends BaseFragment {

    public RtServices configRepository;

    public MainActivityListener analytics;

    /**
     * onResume skips the toolbar update when this is null, but pushFragment calls it
     * unconditionally, so it must be set before anything is pushed.
     */
    public ToolbarUpdater navigationListener;

    public ButtonPriority navMode;

    public AboutFragment2() {
        super(14);
    }

    /**
     * The tag names both the fragment and its back-stack entry; it must be non-null because
     * equalsIgnoreCase is called on it.
     */
    public final void pushFragment(Fragment fragment, String tag) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A "webview_fragment" tag, in any case, slides in vertically and any other tag
        // horizontally; each call gives enter and exit animations, then the pop animations used on
        // back.
        if (tag.equalsIgnoreCase("webview_fragment")) {
            ft.setCustomAnimations(R.anim.activity_slidein_up, R.anim.activity_slideout_up, R.anim.activity_slidein_down, R.anim.activity_slideout_down);
        } else {
            ft.setCustomAnimations(R.anim.activity_slidein_left, R.anim.activity_slideout_left, R.anim.activity_slidein_right, R.anim.activity_slideout_right);
        }
        ft.replace(R.id.support_container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
        navigationListener.updateToolbar(SessionState.Pushed, AppConfig.storeHours);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);

        LinearLayout containerLayout = rootView.findViewById(R.id.feedback_container);
        List<FeedbackCategory> feedbackCategories = PrefsStore.getAppVersion().getFeaturesData().getAttributes().getFeedbackCategories();
        // This adds to the returned list itself, so that list must be mutable; the crash entry
        // then always sits at the last index.
        feedbackCategories.add(new FeedbackCategory("App Crash or Glitch", "", "", null, null, null, null, null, null));

        for (int i = 0; i < feedbackCategories.size(); i++) {
            FeedbackCategory category = feedbackCategories.get(i);
            // Logout rows are hidden for new users, and skipping here also skips that row's
            // divider.
            if (category.getType().equalsIgnoreCase("Logout") && PrefsStore.isNewUser()) {
                continue;
            }
            TextView item = (TextView) inflater.inflate(R.layout.item_feedback, container, false);

            containerLayout.addView(item);

            // A 1dp divider follows every row except the one at the last list index. With 3 stored
            // categories the list holds 4, so dividers follow indices 0, 1 and 2 but not the crash
            // row at 3.
            if (feedbackCategories.size() > 1 && i != feedbackCategories.size() - 1) {
                View viewHeader = new View(getContext());
                viewHeader.setBackgroundColor(getResources().getColor(R.color.TILE_GREY));
                viewHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HorizontalSliderItem.dpToPx(getContext(), 1)));

                containerLayout.addView(viewHeader);
            }

            // URL and Logout rows get no trailing arrow; every other type gets a right arrow in
            // the right-hand slot of left, top, right, bottom.
            if (category.getType().equalsIgnoreCase(SupportTopic.URL.toString()) || category.getType().equalsIgnoreCase("Logout")) {
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ic_keyboard_arrow_right), null);
            }

            item.setText(category.getTitle());
            // Color.parseColor throws IllegalArgumentException if the theme color string is not a
            // recognised color.
            item.setTextColor(Color.parseColor(AppConfig.themeColor));
            item.setOnClickListener(new ActionClickListener2(12, this, category));
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (navigationListener != null) {
            SessionState mode;

            // Any navMode other than PRIMARY, null included, gives the pushed toolbar state.
            if (navMode == ButtonPriority.PRIMARY) {
                mode = SessionState.Default;
            } else {
                mode = SessionState.Pushed;
            }
            navigationListener.updateToolbar(mode, AppConfig.storeHours);
        }
    }

}
