/*
 * Routes clicks on an offer details screen to the fragment's compactItemListener, with the action
 * code chosen at construction picking the route. Code 0 opens the store in AppConfig.storeData, 1
 * opens the store directory for the current feed item's id, and any other code opens the discount.
 */
package com.torlarel.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import app.feed.FeedActionListener;
import app.config4.AppConfig;
import com.torlarel.app.model.DiscountsFeedResponse;

public final class DiscountItemClickListener implements View.OnClickListener {
    public final int action;
    public final OfferDetailsFragment holder;

    public DiscountItemClickListener(OfferDetailsFragment offerDetailsFragment, int i) {
        this.action = i;
        this.holder = offerDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.holder.compactItemListener.openStore(AppConfig.storeData);
                return;
            case 1:
                OfferDetailsFragment offerDetailsFragment = this.holder;
                offerDetailsFragment.compactItemListener.showStoreDirectory(offerDetailsFragment.feedItem.id);
                return;
            default:
                OfferDetailsFragment offerDetailsFragment2 = this.holder;
                ((ProgressBar) offerDetailsFragment2.binding.containerElement).setVisibility(View.VISIBLE);
                FeedActionListener mainNavigationHandler = offerDetailsFragment2.compactItemListener;
                DiscountsFeedResponse.FeedItem feedItem = offerDetailsFragment2.feedItem;
                // The flag passed is the negation of the interactive setting, so a non-interactive
                // discount passes true; discountData and its settings must be non-null.
                mainNavigationHandler.openDiscount(feedItem, !feedItem.discountData.getSettings().getInteractive_set());
                return;
        }
    }
}
