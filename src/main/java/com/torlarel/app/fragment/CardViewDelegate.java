/*
 * Forwards each loyalty card page action to the pageListener of the RewardsContainerFragment that
 * the owning TabPagerAdapter holds. Every call casts the adapter's fragment, so it must be a
 * RewardsContainerFragment or a ClassCastException is thrown. showOffer also hides the container's
 * view with INVISIBLE before forwarding, so the view keeps its layout space while not drawn.
 */
package com.torlarel.app.fragment;

import android.view.View;
import app.config4.ButtonPriority;
import com.torlarel.app.model.LoyaltyUserCard;

public final class CardViewDelegate implements LoyaltyCardListener {
    public final TabPagerAdapter owner;

    public CardViewDelegate(TabPagerAdapter tabPagerAdapter) {
        this.owner = tabPagerAdapter;
    }

    @Override // com.torlarel.app.fragment.LoyaltyCardListener
    public final void reset() {
        ((RewardsContainerFragment) this.owner.fragment).pageListener.reset();
    }

    @Override // com.torlarel.app.fragment.LoyaltyCardListener
    public final void selectPage(int i) {
        ((RewardsContainerFragment) this.owner.fragment).pageListener.selectPage(i);
    }

    @Override // com.torlarel.app.fragment.LoyaltyCardListener
    public final void setConfig(LoyaltyUserCard.Config config) {
        ((RewardsContainerFragment) this.owner.fragment).pageListener.setConfig(config);
    }

    @Override // com.torlarel.app.fragment.LoyaltyCardListener
    public final void showOffer(ButtonPriority buttonPriority) {
        RewardsContainerFragment rewardsContainerFragment = (RewardsContainerFragment) this.owner.fragment;
        // getView is null before the view is created or after it is destroyed; the hide is then
        // skipped, but the offer is still forwarded.
        if (rewardsContainerFragment.getView() != null) {
            rewardsContainerFragment.getView().setVisibility(View.INVISIBLE);
        }
        rewardsContainerFragment.pageListener.showOffer(buttonPriority);
    }
}
