/*
 * Renders a compact discount row from a feed item. bind wires the row and its add toggle to a
 * FeedActionListener, fills the banner, texts and tags, and applies the item's interactive
 * settings. setToggleState both draws the toggle and writes the chosen state back into the item's
 * settings, which keeps the model and the checkbox in step. The views are looked up in
 * onFinishInflate, which must run before bind.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.compat2.ClickActionHandler;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.TagsView;
import com.torlarel.app.model.DiscountsFeedResponse;

import app.config4.AppConfig;
import app.feed.TypedClickListener;

import app.feed.FeedActionListener;

public class DiscountCompactItem extends FrameLayout {
    /**
     * Resource id given to setImageResource when there is no banner; id 0 leaves the ImageView
     * with no image.
     */
    public static final int DEFAULT_INDEX = 0;
    public ImageView bannerView;
    public TextView finePrintView;
    public CheckBox toggleButton;
    public LinearLayout waitStateView;
    public TagsView tagsView;
    public TextView subjectView;

    public DiscountCompactItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void bind(DiscountsFeedResponse.FeedItem feedItem, FeedActionListener feedActionListener, boolean z) {
        // A tap anywhere on the row goes to the listener through TypedClickListener with code 15,
        // but only while the row is clickable as set below.
        setOnClickListener(new TypedClickListener(15, feedActionListener, feedItem));
        if (feedItem.discountData.getBannerURL() == null || feedItem.discountData.getBannerURL().isEmpty()) {
            // A null or empty banner URL clears the image instead of loading one, so a reused row
            // does not keep an earlier banner.
            bannerView.setImageResource(DEFAULT_INDEX);
        } else {
            Glide.with(this).load(feedItem.discountData.getBannerURL()).into(bannerView);
        }
        // The item's description fills the subject view and its headline fills the fine print
        // view.
        subjectView.setText(feedItem.discountData.getDescription());
        finePrintView.setText(feedItem.discountData.getHeadline());
        toggleButton.setVisibility(z ? View.VISIBLE : View.GONE);
        // Disabled items are dimmed to half opacity, made unclickable and given a disabled toggle
        // further down; enabled items are reset to full opacity.
        setAlpha(feedItem.discountData.getSettings().getInteractive_disabled() ? 0.5f : 1.0f);
        setToggleState(feedItem, feedItem.discountData.getSettings().getInteractive_set());
        // The wait state is hidden on every bind, so no row starts out showing it.
        waitStateView.setVisibility(View.GONE);
        setClickable(!feedItem.discountData.getSettings().getInteractive_disabled());
        toggleButton.setEnabled(!feedItem.discountData.getSettings().getInteractive_disabled());
        // Toggle taps go to ClickActionHandler with this row passed as both view arguments and
        // code 3.
        toggleButton.setOnClickListener(new ClickActionHandler(this, this, feedItem, feedActionListener, 3));
        if (feedItem.discountData.getStatisticsData() != null) {
            // The end time is zeroed on the item's own statistics before the tags read them, so
            // the change stays on the model.
            feedItem.discountData.getStatisticsData().setEndTime(0L);
        }
        tagsView.bindStatistics(feedItem.discountData.getStatisticsData());
    }

    public final void setToggleState(DiscountsFeedResponse.FeedItem feedItem, boolean z) {
        // The state is stored in the item's settings first, so a later bind of the same item shows
        // it again.
        feedItem.discountData.getSettings().setInteractive_set(z);
        // Index 1 of getCompoundDrawables is the top drawable, which the toggle must have or this
        // throws on null. A set state tints it and the text with the theme colour; an unset state
        // uses RT_GENERAL_TEXT.
        toggleButton.getCompoundDrawables()[1].setColorFilter(z ? Color.parseColor(AppConfig.themeColor) : getResources().getColor(R.color.RT_GENERAL_TEXT), PorterDuff.Mode.SRC_IN);
        toggleButton.setText(z ? "Added" : "Add");
        toggleButton.setTextColor(z ? Color.parseColor(AppConfig.themeColor) : getResources().getColor(R.color.RT_GENERAL_TEXT));
        toggleButton.setChecked(z);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        bannerView = findViewById(R.id.imgView);
        subjectView = findViewById(R.id.subject);
        finePrintView = findViewById(R.id.fine_print);
        waitStateView = findViewById(R.id.waitState);
        toggleButton = findViewById(R.id.toggleButton);
        tagsView = findViewById(R.id.tags);
    }
}
