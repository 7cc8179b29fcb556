/*
 * Fills a redeem header from a DiscountData: a banner image loaded with Glide, the discount
 * description, HTML fine print, a headline and a TagsView of usage statistics. setUpView looks up
 * its child views on every call, so it must run after the layout's children exist. With null data
 * it only performs these lookups.
 */
package com.torlarel.app.customView;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.DiscountData;

public class RedeemHeaderView extends RelativeLayout {

    public ImageView bannerView;
    public TextView discountText;
    public TextView finePrintText;
    public TextView headlineText;

    public RedeemHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpView(DiscountData data) {
        bannerView = findViewById(R.id.iv_banner);
        discountText = findViewById(R.id.tv_discount);
        finePrintText = findViewById(R.id.tv_fine_print);
        TagsView tagsView = findViewById(R.id.v_tags);
        headlineText = findViewById(R.id.tv_headline);

        if (data == null)
            return;

        // The banner loads only for a non-empty URL; otherwise the image view keeps whatever it
        // showed before.
        if (data.getBannerURL() != null && !data.getBannerURL().isEmpty()) {
            Glide.with(getContext())
                    .load(data.getBannerURL())
                    .into(bannerView);
        }

        tagsView.bindStatistics(data.getStatisticsData());
        discountText.setText(data.getDescription());
        if (data.getFinePrintText() != null) {
            finePrintText.setText(Html.fromHtml(data.getFinePrintText()));
        }
        // The timer is hidden after bindStatistics, which may have made it visible. INVISIBLE
        // keeps its space in the row.
        tagsView.findViewById(R.id.tv_timer).setVisibility(INVISIBLE);

        if (data.getFinePrintText() == null || data.getFinePrintText().isEmpty()) {
            finePrintText.setVisibility(View.GONE);
        } else {
            finePrintText.setVisibility(View.VISIBLE);
        }

        // getHeadline() must not return null here.
        if (data.getHeadline().isEmpty()) {
            headlineText.setVisibility(View.GONE);
        } else {
            headlineText.setText(data.getHeadline());
        }
    }
}
