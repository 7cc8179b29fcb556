/*
 * Declares what a loyalty card page asks of its host: reset, page selection, card config and
 * showing an offer.
 */
package com.torlarel.app.fragment;

import app.config4.ButtonPriority;
import com.torlarel.app.model.LoyaltyUserCard;

public interface LoyaltyCardListener {
    void reset();

    void selectPage(int i);

    void setConfig(LoyaltyUserCard.Config config);

    void showOffer(ButtonPriority buttonPriority);
}
