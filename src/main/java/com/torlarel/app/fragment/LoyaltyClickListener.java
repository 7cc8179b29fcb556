/*
 * One click handler for several buttons on the loyalty card screen, chosen by the action code.
 * Code 0 opens the dialer with the support phone, 1 resets the presenter, 2 asks for logout
 * confirmation in a bottom sheet, 3 and 4 hand the card's config to the presenter, and any other
 * code opens the offers page. Each branch reads the fragment's fields at click time, so it sees
 * whatever config, card and presenter the fragment holds then. A branch that needs the presenter
 * does nothing when it is null.
 */
package com.torlarel.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dispatch4.ActionDispatcher;

import com.torlarel.app.model.LoyaltyConfig;
import com.torlarel.app.model.LoyaltyUserCard;

public final class LoyaltyClickListener implements View.OnClickListener {
    public final int action;
    public final LoyaltyCardFragment fragment;

    public LoyaltyClickListener(LoyaltyCardFragment fragment, int action2) {
        action = action2;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                LoyaltyCardFragment loyaltyCardFragment = fragment;
                // ACTION_DIAL only prefills the dialer, so no call permission is needed.
                // Uri.fromParts requires a non-null number, so the config must carry a support
                // phone.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", loyaltyCardFragment.loyaltyConfig != null ? loyaltyCardFragment.loyaltyConfig.getSupportPhone() : null, (String) null));
                loyaltyCardFragment.startActivity(intent);
                return;
            }
            case 1: {
                LoyaltyCardListener loyaltyPresenter = fragment.presenter;
                if (loyaltyPresenter != null) {
                    loyaltyPresenter.reset();
                    return;
                }
                return;
            }
            case 2: {
                LoyaltyCardFragment loyaltyCardFragment2 = fragment;
                // Subject, body and both button labels come from the config, each null when there
                // is none; the ActionDispatcher is given this fragment.
                LoginBottomSheet loginBottomSheet = new LoginBottomSheet(loyaltyCardFragment2.loyaltyConfig != null ? loyaltyCardFragment2.loyaltyConfig.getLogoutSubject() : null, loyaltyCardFragment2.loyaltyConfig != null ? loyaltyCardFragment2.loyaltyConfig.getLogoutBody() : null, loyaltyCardFragment2.loyaltyConfig != null ? loyaltyCardFragment2.loyaltyConfig.getLogoutButtonConfirm() : null, loyaltyCardFragment2.loyaltyConfig != null ? loyaltyCardFragment2.loyaltyConfig.getLogoutButtonCancel() : null, new ActionDispatcher(loyaltyCardFragment2, 7));
                // Shown through the child fragment manager, so the sheet belongs to this fragment;
                // getTag() is still null because the sheet has not been added yet.
                loginBottomSheet.show(loyaltyCardFragment2.getChildFragmentManager(), loginBottomSheet.getTag());
                return;
            }
            case 3: {
                LoyaltyCardFragment loyaltyCardFragment3 = fragment;
                LoyaltyCardListener loyaltyPresenter2 = loyaltyCardFragment3.presenter;
                if (loyaltyPresenter2 != null) {
                    LoyaltyUserCard loyaltyUserCard = loyaltyCardFragment3.loyaltyCard;
                    loyaltyPresenter2.setConfig(loyaltyUserCard != null ? loyaltyUserCard.getConfig() : null);
                    return;
                }
                return;
            }
            case 4: {
                LoyaltyCardFragment loyaltyCardFragment4 = fragment;
                LoyaltyCardListener loyaltyPresenter3 = loyaltyCardFragment4.presenter;
                if (loyaltyPresenter3 != null) {
                    LoyaltyUserCard loyaltyUserCard2 = loyaltyCardFragment4.loyaltyCard;
                    loyaltyPresenter3.setConfig(loyaltyUserCard2 != null ? loyaltyUserCard2.getConfig() : null);
                    return;
                }
                return;
            }
            default: {
                LoyaltyCardFragment loyaltyCardFragment5 = fragment;
                LoyaltyUserCard loyaltyUserCard3 = loyaltyCardFragment5.loyaltyCard;
                if (loyaltyUserCard3 != null) {
                    LoyaltyUserCard.Offers offers = loyaltyUserCard3.getOffers();
                    String pageId = offers != null ? offers.getPageId() : null;
                    if (pageId != null) {
                        // The page id is stored as text: "12" selects page 12, and non-numeric
                        // text throws NumberFormatException.
                        int parseInt = Integer.parseInt(pageId);
                        LoyaltyCardListener loyaltyPresenter4 = loyaltyCardFragment5.presenter;
                        if (loyaltyPresenter4 != null) {
                            loyaltyPresenter4.selectPage(parseInt);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
