/*
 * Shows a fuel rewards summary in three parts: the current discount, recent activity and a
 * market-basket progress donut. onFinishInflate looks up every child view, and setUpView fills
 * them from FuelRewardsData. Text is coloured with the accent colour, and the donut and "more"
 * text with the theme colour. A missing recent activity hides its card, and a missing basket hides
 * the basket card and centres the discount text that remains.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.FuelRewardsData;

import app.config4.AppConfig;

public class FuelRewardItem extends RelativeLayout {
    public LinearLayout recentCard;
    public CardView basketCard;
    public LinearLayout priceLayout;
    public CardView recentActivityCard;
    public TextView basketFinePrintView;
    public DonutProgress donutProgress;
    public TextView currentAmountView;
    public TextView currentDiscountView;
    public TextView discountView;
    public TextView finePrintView;
    public TextView labelView;
    public TextView maxAmountView;
    public TextView moreView;
    public TextView recentDiscountView;
    public TextView recentFinePrintView;
    public TextView recentLabelView;

    /**
     * Returns the row found as ll_recent during onFinishInflate, so it is null before inflation
     * finishes.
     */
    public LinearLayout getRecentCard() {
        return recentCard;
    }

    public FuelRewardItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.discountView = findViewById(R.id.discount);
        this.labelView = findViewById(R.id.label);
        this.finePrintView = findViewById(R.id.fine_print);
        this.recentDiscountView = findViewById(R.id.discount_recent);
        this.recentLabelView = findViewById(R.id.label_recent);
        this.recentFinePrintView = findViewById(R.id.fine_print_label);
        this.currentAmountView = findViewById(R.id.current_amount);
        this.maxAmountView = findViewById(R.id.max_amount);
        this.basketFinePrintView = findViewById(R.id.fine_print_basket);
        this.donutProgress = findViewById(R.id.donut_progress);
        this.recentCard = findViewById(R.id.ll_recent);
        this.basketCard = findViewById(R.id.basket_container);
        this.recentActivityCard = findViewById(R.id.recent_activity_container);
        this.priceLayout = findViewById(R.id.ll_price);
        this.currentDiscountView = findViewById(R.id.curr_disc_txt);
        this.moreView = findViewById(R.id.tv_more);
    }

    public void setUpView(FuelRewardsData fuelRewardsData) {
        // Null data only shows a toast and returns, leaving whatever the views held before.
        if (fuelRewardsData == null) {
            Toast.makeText(getContext(), "Loyalty Point data not valid, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // The colours are parsed on every call, and Color.parseColor throws
        // IllegalArgumentException on a string it cannot read.
        discountView.setTextColor(Color.parseColor(AppConfig.accentColor));
        recentDiscountView.setTextColor(Color.parseColor(AppConfig.accentColor));
        currentAmountView.setTextColor(Color.parseColor(AppConfig.accentColor));
        labelView.setTextColor(Color.parseColor(AppConfig.accentColor));
        // getCurrentDiscount is used without a null check, so data with no current discount throws
        // here.
        discountView.setText(fuelRewardsData.getCurrentDiscount().getDiscount());
        labelView.setText(fuelRewardsData.getCurrentDiscount().getLabel());
        finePrintView.setText(fuelRewardsData.getCurrentDiscount().getFinePrint());
        donutProgress.setFinishedStrokeColor(Color.parseColor(AppConfig.themeColor));
        moreView.setTextColor(Color.parseColor(AppConfig.themeColor));
        if (fuelRewardsData.getRecentActivity() != null) {
            recentDiscountView.setText(fuelRewardsData.getRecentActivity().getDiscount());
            recentLabelView.setText(fuelRewardsData.getRecentActivity().getLabel());
            recentFinePrintView.setText(fuelRewardsData.getRecentActivity().getFinePrint());
        } else {
            // Nothing in this method makes the card visible again.
            recentActivityCard.setVisibility(View.GONE);
        }
        if (fuelRewardsData.getMarketBasket() != null) {
            currentAmountView.setText(fuelRewardsData.getMarketBasket().getCurrentAmount());
            maxAmountView.setText(fuelRewardsData.getMarketBasket().getMaxAmount());
            basketFinePrintView.setText(fuelRewardsData.getMarketBasket().getFinePrint());
            // The fraction string is scaled by 100, so "0.75" sets progress 75. A null string
            // throws NullPointerException and a non-numeric one throws NumberFormatException.
            donutProgress.setProgress(Float.parseFloat(fuelRewardsData.getMarketBasket().getPercentFull()) * 100.0f);
            // Returning here skips the re-centring below, which happens only when there is no
            // basket.
            return;
        }
        // With the basket card gone, the fine print, price layout and current discount text are
        // centred instead.
        basketCard.setVisibility(View.GONE);
        finePrintView.setGravity(Gravity.CENTER);
        priceLayout.setGravity(Gravity.CENTER);
        currentDiscountView.setGravity(Gravity.CENTER);
    }
}
