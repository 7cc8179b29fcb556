/*
 * A list-row view that fills an image, subject, fine print and a button from one
 * RedeemPointsRewardData per setUpView call, after onFinishInflate has bound the child fields.
 * Unlike the game row, the fine-print view is never hidden. The button is tinted from
 * overrideColor, falling back to the configured accent color. Button dimming and visibility follow
 * the prompt and the button text.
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

public class RedeemPointsRewardItem extends RelativeLayout {
    public ImageView imageView;
    public TextView subject;
    public TextView finePrint;
    public TextView redeemButton;
    // -1 means no override; the accent color is used instead
    public final int overrideColor;
    public TextView getRedeemButton() {
        return redeemButton;
    }
    public RedeemPointsRewardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // overrideColor is final and this is its only assignment, so every instance keeps -1 and
        // uses the accent color.
        overrideColor = -1;
    }
    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.imgView);
        subject = findViewById(R.id.subject);
        finePrint = findViewById(R.id.fine_print);
        redeemButton = findViewById(R.id.btn_view);
    }

    public void setUpView(RedeemPointsRewardData pointsRewardData) {
        // Null data raises a toast and leaves all child views unchanged.
        if (pointsRewardData == null) {
            Toast.makeText(getContext(), "Loyalty Point data not valid, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pointsRewardData.getImageUrl() != null && !pointsRewardData.getImageUrl().isEmpty()) {
            Glide.with(this).load(pointsRewardData.getImageUrl()).into(imageView);
        }
        subject.setText(pointsRewardData.getSubject());

        // The fine-print visibility is left as the layout set it, so empty or null fine print
        // still occupies that view with no text.
        finePrint.setText(pointsRewardData.getFinePrint());

        // The background must be a GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable bgShape = (GradientDrawable) redeemButton.getBackground();
        redeemButton.setText(pointsRewardData.getButton());
        // With -1 the color comes from Color.parseColor(AppConfig.accentColor), which throws
        // IllegalArgumentException if that string is not a parseable color.
        bgShape.setColor(overrideColor == -1 ? Color.parseColor(AppConfig.accentColor) : overrideColor);
        // A non-empty prompt gives full opacity; otherwise the button is drawn at a quarter
        // opacity but stays clickable.
        if (pointsRewardData.getRedeemPrompt() != null && !pointsRewardData.getRedeemPrompt().isEmpty()) {
            redeemButton.setAlpha(1F);
        } else {
            redeemButton.setAlpha(0.25F);
        }
        // Visibility follows the button text alone, so a dimmed button with text is still shown.
        if (pointsRewardData.getButton() != null && !pointsRewardData.getButton().isEmpty()) {
            redeemButton.setVisibility(View.VISIBLE);
        } else {
            redeemButton.setVisibility(View.GONE);
        }
    }
}
