/*
 * Shows a swipeable discount card and its redeem confirmation. updateState uses the item's
 * StatisticsData, the current time and a location check to decide whether the card is dimmed and
 * locked, and it passes two flags to the basket card's click handler. showRedeemDialog builds an
 * animated full-screen dialog and hands its redeem and cancel buttons to other listeners.
 * onFinishInflate fills the view fields from a generated binding and must run before either
 * method.
 */
package com.torlarel.app.listItem;

import app.login.ClickHandler;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.TagsView;
import com.torlarel.app.customView.swipereveal.SwipeRevealLayout;
import com.torlarel.app.fragment.DialogDismissListener;
import com.torlarel.app.model.DiscountsFeedResponse;
import com.torlarel.app.model.StatisticsData;

import app.config4.AppConfig;
import app.config4.DialogHelper;

import app.binding.AgeGateBinding;
import app.binding.ItemLayoutBinding;

import app.dispatch10.TaskDispatcher;

import app.notifications.ItemClickListener;

import app.feed.FeedActionListener;

import app.feed.TypedClickListener;

import rewards.RewardClickListener;

public class DiscountItem2 extends FrameLayout {
    public static final int DEFAULT_INDEX = 0;
    public FrameLayout buttonContainer;
    public CardView basketCard;
    public CardView activityCard;
    public ImageView imageView;
    public SwipeRevealLayout swipeLayout;
    public FeedActionListener callback;
    public final LayoutInflater inflater;
    public ProgressBar progressBar;
    public TextView finePrintView;
    public TextView subtitleView;
    public TextView titleView;
    public TextView statusView;
    public TagsView tagsView;
    /** Fades in over a redeemed discount's card. */
    public android.view.View redeemedOverlay;

    public DiscountItem2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
    }
    /**
     * Shows a full-screen dialog for redeeming feedItem, with str as its instruction text, and
     * animates it in. Redeem goes to ClickHandler with code 8, and cancel goes to
     * DialogDismissListener with code 8.
     */
    public final void showRedeemDialog(DiscountsFeedResponse.FeedItem feedItem, String str) {

        Dialog dialog = new Dialog(getContext(), R.style.FullScreenDialog);
        dialog.setContentView(R.layout.dialog_confirm_redeem);
        DialogHelper.applyEdgeToEdge(dialog, dialog.findViewById(R.id.rootContainer));
        dialog.show();

        // The address comes from the shared AppConfig.storeData rather than from the feed item.
        TextView addressContainer = dialog.findViewById(R.id.store_address_container).findViewById(R.id.store_address);
        addressContainer.setText(AppConfig.storeData.getLocationData().getAddress());

        CardView card = dialog.findViewById(R.id.cardView4);
        // The card starts 100 px low, rises to 50 px above its place, drops back to 25 px below
        // and lands at 0. The deceleration makes the early legs the fastest.
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(card, "translationY", 100f, -50f, 25f, 0f);
        translateIn.setDuration(800);
        translateIn.setInterpolator(new DecelerateInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator fadeIn = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f);
        fadeIn.setDuration(300);

        // The 300 ms fade runs alongside the start of the 800 ms move, so the card is fully opaque
        // well before it stops.
        animatorSet.play(translateIn).with(fadeIn);
        animatorSet.start();


        LinearLayout buttonContainer = dialog.findViewById(R.id.ll_buttons);
        Animation slideUpAnim = AnimationUtils.loadAnimation(getContext(), R.anim.activity_slidein_up);
        slideUpAnim.setDuration(300);
        buttonContainer.startAnimation(slideUpAnim);
        // One Animation instance drives both the button row and the address block, so they slide
        // up together.
        dialog.findViewById(R.id.store_address_container).startAnimation(slideUpAnim);

        ((ImageView) dialog.findViewById(R.id.icon_confirm)).setColorFilter(Color.parseColor(AppConfig.themeColor));
        ((TextView) dialog.findViewById(R.id.tv_instr)).setText(str);


        Button btnRedeem = dialog.findViewById(R.id.btn_redeem);
        btnRedeem.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
        Button btnCancel = dialog.findViewById(R.id.dismiss);

        btnRedeem.setOnClickListener(new ClickHandler(this, dialog, feedItem, 8));
        btnCancel.setOnClickListener(new DialogDismissListener(dialog, 8));
    }
    /**
     * Sets the card's enabled look and the click handlers of its two inner cards from feedItem's
     * statistics; f and f2 go only to isRedeemableGeo.
     */
    public final void updateState(DiscountsFeedResponse.FeedItem feedItem, float f, float f2) {
        StatisticsData statisticsData = feedItem.discountData.getStatisticsData();
        boolean z;
        boolean z2 = true;
        // The card counts as unavailable when there are no statistics, or when a converted stop
        // time other than -1 is less than 1000 ms ahead or already past. For example, a stop 500
        // ms from now dims the card, while -1 never does.
        if (statisticsData == null || (-1 != statisticsData.getConvertedStop() && statisticsData.getConvertedStop() - System.currentTimeMillis() < 1000)) {
            setAlpha(0.5f);
            swipeLayout.setLockDrag(true);
            // In this branch swiping is locked, the first flag stays true and the second is false.
            z = false;
            activityCard.setOnClickListener(new ItemClickListener(1));
        } else {
            setAlpha(1.0f);
            swipeLayout.setLockDrag(false);
            long currentTimeMillis = System.currentTimeMillis();
            boolean isLockedOutFromUse = statisticsData.isLockedOutFromUse();
            // Time state 2 is the only one not counted as a time lockout.
            boolean z3 = statisticsData.getLockedOutFromTimeState(currentTimeMillis) != 2;
            // The geo block applies only to items that fail the location check and are not
            // online-only.
            boolean z4 = !feedItem.discountData.isRedeemableGeo(f, f2) && !feedItem.discountData.isOnlineOnly();
            // The first flag is true if any of the three blocks applies.
            z2 = isLockedOutFromUse || z3 || z4;
            // The second flag is true when a use or time lockout has a next event time above zero,
            // and otherwise it follows the geo block. For example, time state 2, no use lockout,
            // and outside the area while not online-only gives true for both flags.
            if ((!z3 && !isLockedOutFromUse) || statisticsData.getNextEventTime(currentTimeMillis) <= 0) {
                z = z4;
            } else {
                z = true;
            }
            activityCard.setOnClickListener(new TypedClickListener(16, this, feedItem));
        }
        basketCard.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
        // TaskDispatcher with code 24 is queued with post, so it runs on the UI thread after this
        // method returns rather than inline.
        post(new TaskDispatcher(this, 24));
        basketCard.setOnClickListener(new RewardClickListener(this, z2, z, feedItem));
        // The tags are bound even when the statistics are null.
        tagsView.bindStatistics(statisticsData);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Most binding fields are cast to the widget types this class uses, so a mismatch with the
        // layout fails here at inflate time.
        AgeGateBinding binding = AgeGateBinding.bind(this);
        this.imageView = binding.image;
        this.titleView = (TextView) binding.title;
        // The subtitle and the tags sit in a nested binding under content.
        ItemLayoutBinding contentBinding = (ItemLayoutBinding) binding.content;
        this.subtitleView = (TextView) contentBinding.extra;
        this.tagsView = (TagsView) contentBinding.firstView;
        this.finePrintView = (TextView) binding.finePrint;
        this.basketCard = (CardView) binding.basketCard;
        this.activityCard = (CardView) binding.activityCard;
        this.swipeLayout = (SwipeRevealLayout) binding.swipeLayout;
        this.progressBar = (ProgressBar) binding.progressBar;
        this.statusView = (TextView) binding.status;
        this.buttonContainer = (FrameLayout) binding.buttonContainer;
        this.redeemedOverlay = findViewById(R.id.redeemedOverlay);
    }
}
