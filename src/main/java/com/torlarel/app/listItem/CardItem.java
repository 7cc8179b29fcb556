/*
 * Shows one rewards card. onFinishInflate looks up the child views once, and setupView then fills
 * them from a CardData: it loads the logo with Glide, tints the icon with the theme colour, and
 * toggles the counter and fine print. setupView uses the fields without null checks, so it relies
 * on inflation having finished.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.CardData;

import app.config4.AppConfig;

import rewards.RewardBaseLayout;

public class CardItem extends RewardBaseLayout {
    public ImageView iconView;
    public ConstraintLayout counterContainer;
    public TextView subjectView;
    public TextView finePrintView;
    public ImageView logoView;
    public TextView pointsReceivedView;
    public TextView pointsThresholdView;

    public CardItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.logoView = findViewById(R.id.iv_logo);
        this.pointsReceivedView = findViewById(R.id.tv_received);
        this.pointsThresholdView = findViewById(R.id.txtThreshold);
        this.subjectView = findViewById(R.id.tv_subject);
        this.finePrintView = findViewById(R.id.tv_desc);
        this.iconView = findViewById(R.id.img);
        this.counterContainer = findViewById(com.instabug.all.R.id.container);
    }

    public void setupView(CardData cardData) {
        setVisibility(View.VISIBLE);
        Glide.with(this).load(cardData.getImageURL()).into(logoView);
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a colour
        // string it can read.
        iconView.setColorFilter(Color.parseColor(AppConfig.themeColor));
        // The received count gets a trailing slash and the threshold has its own view, so 3 and 10
        // read "3/" and "10", shown side by side as 3/10.
        pointsReceivedView.setText(String.format("%d/", new Object[]{cardData.getPointsReceived()}));
        pointsThresholdView.setText(String.valueOf(cardData.getPointsThreshold()));
        subjectView.setText(cardData.getSubject());
        finePrintView.setText(cardData.getFinePrint());
        // The counter shows only when the card asks for it.
        counterContainer.setVisibility(cardData.getShowCounter() ? View.VISIBLE : View.GONE);
        // Fine print is hidden when null or empty and shown otherwise, so its visibility is set
        // again on every call.
        finePrintView.setVisibility((cardData.getFinePrint() == null || cardData.getFinePrint().isEmpty()) ? View.GONE : View.VISIBLE);
    }
}
