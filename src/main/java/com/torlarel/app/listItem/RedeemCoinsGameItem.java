/*
 * A list-row view that fills an image, a subject line, a fine-print line and a button from one
 * RedeemPointsRewardData per setUpView call. onFinishInflate must run before setUpView, because
 * the four child fields stay null until the layout's children exist. The button is tinted with the
 * theme color and dimmed when there is no redeem prompt. Its visibility depends only on the button
 * text.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.RedeemPointsRewardData;

import app.config4.AppConfig;

public class RedeemCoinsGameItem extends RelativeLayout {
    public ImageView imageView;
    public TextView subject;
    public TextView finePrint;
    public TextView redeemButton;
    public TextView getRedeemButton() {
        return redeemButton;
    }
    /**
     * The two-argument constructor is the one layout inflation calls, so this view can be declared
     * directly in XML.
     */
    public RedeemCoinsGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public final void onFinishInflate() {
        // Runs once the XML children are attached, which is the earliest point where findViewById
        // can resolve them.
        super.onFinishInflate();
        imageView = findViewById(R.id.imgView);
        subject = findViewById(R.id.subject);
        finePrint = findViewById(R.id.fine_print);
        redeemButton = findViewById(R.id.btn_view);
    }
    public void setUpView(RedeemPointsRewardData pointsRewardData) {
        // On null data a short toast is shown and every child view keeps whatever it displayed
        // before.
        if (pointsRewardData == null) {
            Toast.makeText(getContext(), "Loyalty Point data not valid, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no image URL the image view is not cleared, so it keeps its previous drawable.
        if (pointsRewardData.getImageUrl() != null && !pointsRewardData.getImageUrl().isEmpty()) {
            Glide.with(this).load(pointsRewardData.getImageUrl()).into(imageView);
        }
        subject.setText(pointsRewardData.getSubject());
        if (pointsRewardData.getFinePrint() != null && !pointsRewardData.getFinePrint().isEmpty()) {
            finePrint.setVisibility(View.VISIBLE);
        } else {
            finePrint.setVisibility(View.GONE);
        }
        // The text is set even when the fine print is hidden, so a null value leaves the view
        // empty.
        finePrint.setText(pointsRewardData.getFinePrint());
        // Throws ClassCastException unless the button's background is a GradientDrawable.
        GradientDrawable bgShape = (GradientDrawable) redeemButton.getBackground();
        redeemButton.setText(pointsRewardData.getButton());
        bgShape.setColor(Color.parseColor(AppConfig.themeColor));
        // Alpha only dims the button; it does not stop clicks.
        if (pointsRewardData.getRedeemPrompt() != null && !pointsRewardData.getRedeemPrompt().isEmpty()) {
            redeemButton.setAlpha(1F);
        } else {
            redeemButton.setAlpha(0.25F);
        }
        // This check is independent of the prompt check, so a button with text but no prompt is
        // shown at 0.25 alpha.
        if (pointsRewardData.getButton() != null && !pointsRewardData.getButton().isEmpty()) {
            redeemButton.setVisibility(View.VISIBLE);
        } else {
            redeemButton.setVisibility(View.GONE);
        }
    }
}
