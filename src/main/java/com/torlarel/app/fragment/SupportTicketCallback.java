/*
 * Handles the Retrofit reply to a support ticket sent from RedeemFragment and turns the form into
 * its submitted state. On status 409 onResponse hides the send button, scroll view and form, shows
 * the config's feedback title, copy and button text, and points the action button at
 * ActionClickListener2 with code 5; other statuses get a failure toast. onResponse and onFailure
 * make the action button clickable again only while the fragment is added, and onFailure also
 * calls setupBackHandler on activityHolder when present.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;
import com.torlarel.app.model.BaseResponse;
import app.bugreport3.ServiceAdapter;

public final class SupportTicketCallback implements retrofit2.Callback<BaseResponse> {
    public final Button actionButton;
    public final AppVersion.AppConfig config;
    public final Dialog dialog;
    public final TextView formView;
    public final LinearLayout layout;
    public final RedeemFragment parent;
    public final View rootView;
    public final ScrollView scrollView;
    public final Button sendButton;
    public final TextView titleView;

    /**
     * Receives every view the reply changes; sendButton is the one hidden on success, actionButton
     * the one relabelled and rewired, so swapping them breaks the submitted state.
     */
    public SupportTicketCallback(RedeemFragment redeemFragment, Button button, TextView textView, AppVersion.AppConfig appConfig, ScrollView scrollView, TextView textView2, View view, Button button2, LinearLayout linearLayout, Dialog dialog) {
        this.parent = redeemFragment;
        this.sendButton = button;
        this.titleView = textView;
        this.config = appConfig;
        this.scrollView = scrollView;
        this.formView = textView2;
        this.rootView = view;
        this.actionButton = button2;
        this.layout = linearLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(retrofit2.Call<BaseResponse> call, Throwable th) {
        RedeemFragment redeemFragment = this.parent;
        // When the fragment has already been removed, the button is left unchanged.
        if (redeemFragment.isAdded()) {
            this.actionButton.setClickable(true);
        }
        ServiceAdapter serviceAdapter = redeemFragment.activityHolder;
        // A null activityHolder skips this step; otherwise its back handler is set up again after
        // the failure.
        if (serviceAdapter != null) {
            serviceAdapter.setupBackHandler();
        }
    }

    @Override
    public final void onResponse(retrofit2.Call<BaseResponse> call, retrofit2.Response<BaseResponse> result) {
        int code = result.code();
        Button button = this.actionButton;
        RedeemFragment redeemFragment = this.parent;
        // Any code other than 409 counts as failure here, so 200 toasts just as 500 does.
        if (code != 409) {
            Toast.makeText(redeemFragment.getActivity(), "Failed to submit support ticket", Toast.LENGTH_SHORT).show();
        } else {
            this.sendButton.setVisibility(View.GONE);
            AppVersion.AppConfig appConfig = this.config;
            String feedbackTitle = appConfig != null ? appConfig.getFeedbackTitle() : null;
            TextView textView = this.titleView;
            textView.setText(feedbackTitle);
            this.scrollView.setVisibility(View.GONE);
            // The form stays in the layout as blank space, unlike the scroll view, which GONE
            // takes out.
            this.formView.setVisibility(View.INVISIBLE);
            TextView textView2 = this.rootView.findViewById(R.id.sub_tv);
            textView2.setText(appConfig != null ? appConfig.getFeedbackCopy() : null);
            button.setText(appConfig != null ? appConfig.getFeedbackButton() : null);
            // Clearing the background with id 0 and the elevation with zero leaves the sub text
            // and layout without their earlier backdrop and shadow.
            textView2.setBackgroundResource(0);
            this.layout.setElevation(0.0f);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, redeemFragment.requireActivity().getDrawable(R.drawable.ic_feedback_submitted), null, null);
            // The next tap on the action button reaches ActionClickListener2 with code 5, the
            // dialog and this fragment instead of the earlier listener.
            button.setOnClickListener(new ActionClickListener2(5, this.dialog, redeemFragment));
        }
        if (redeemFragment.isAdded()) {
            button.setClickable(true);
        }
    }
}
