/*
 * Handles clicks on the loyalty card modal, with the action code given at construction picking one
 * of seven switch branches. The branches read the fragment's loyaltyConfig, loyaltyUserCard or
 * host, each checked for null before use, and then dial the support phone, open a logout
 * confirmation sheet, send the card's config or an offer page number to the host navigator, or
 * trigger back navigation. A null at any step ends the click quietly instead of throwing.
 */
package com.torlarel.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlarel.app.model.LoyaltyConfig;
import com.torlarel.app.model.LoyaltyUserCard;
import app.activity.callbacks.LoyaltyNavigator;
import app.dispatch6.DispatchHolder;

public final class LoyaltyClickListener2 implements View.OnClickListener {
    public final int action;
    public final LoyaltyCardModalFragment owner;

    public LoyaltyClickListener2(LoyaltyCardModalFragment loyaltyCardModalFragment, int i) {
        this.action = i;
        this.owner = loyaltyCardModalFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                LoyaltyCardModalFragment loyaltyCardModalFragment = owner;
                LoyaltyConfig loyaltyConfig = loyaltyCardModalFragment.loyaltyConfig;
                // With no config, or a null or empty phone number, the click does nothing, so the
                // dialer never opens with a blank number.
                String supportPhone = loyaltyConfig != null ? loyaltyConfig.getSupportPhone() : null;
                if (supportPhone == null || supportPhone.length() == 0) {
                    return;
                }
                LoyaltyConfig dialConfig = loyaltyCardModalFragment.loyaltyConfig;
                // ACTION_DIAL with a tel URI only fills in the dialer with the number; the user
                // still has to place the call. The config is read again here rather than reusing
                // supportPhone.
                loyaltyCardModalFragment.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", dialConfig != null ? dialConfig.getSupportPhone() : null, null)));
                return;
            case 1:
                LoyaltyCardModalFragment loyaltyCardModalFragment2 = owner;
                LoyaltyConfig subjectConfig = loyaltyCardModalFragment2.loyaltyConfig;
                String logoutSubject = subjectConfig != null ? subjectConfig.getLogoutSubject() : null;
                LoyaltyConfig bodyConfig = loyaltyCardModalFragment2.loyaltyConfig;
                String logoutBody = bodyConfig != null ? bodyConfig.getLogoutBody() : null;
                LoyaltyConfig confirmConfig = loyaltyCardModalFragment2.loyaltyConfig;
                String logoutConfirm = confirmConfig != null ? confirmConfig.getLogoutButtonConfirm() : null;
                LoyaltyConfig cancelConfig = loyaltyCardModalFragment2.loyaltyConfig;
                String logoutCancel = cancelConfig != null ? cancelConfig.getLogoutButtonCancel() : null;
                // A null config makes all four sheet texts null. The sheet also gets a
                // DispatchHolder wrapping this fragment with code 7.
                LoginBottomSheet loginBottomSheet = new LoginBottomSheet(logoutSubject, logoutBody, logoutConfirm, logoutCancel, new DispatchHolder(loyaltyCardModalFragment2, 7));
                // Showing on the child fragment manager ties the sheet to this modal's lifecycle;
                // the tag passed is the new sheet's own tag, which is still null because it has
                // not been added yet.
                loginBottomSheet.show(loyaltyCardModalFragment2.getChildFragmentManager(), loginBottomSheet.getTag());
                return;
            // Cases 2 and 3 act the same: the card's config, or null when there is no card, goes
            // to the host; without a host the click is ignored.
            case 2:
                LoyaltyCardModalFragment loyaltyCardModalFragment3 = owner;
                LoyaltyNavigator loyaltyNavigator = loyaltyCardModalFragment3.host;
                if (loyaltyNavigator != null) {
                    LoyaltyUserCard loyaltyUserCard = loyaltyCardModalFragment3.loyaltyUserCard;
                    loyaltyNavigator.setConfig(loyaltyUserCard != null ? loyaltyUserCard.getConfig() : null);
                    return;
                }
                return;
            case 3:
                LoyaltyCardModalFragment loyaltyCardModalFragment4 = owner;
                LoyaltyNavigator loyaltyNavigator2 = loyaltyCardModalFragment4.host;
                if (loyaltyNavigator2 != null) {
                    LoyaltyUserCard loyaltyUserCard2 = loyaltyCardModalFragment4.loyaltyUserCard;
                    loyaltyNavigator2.setConfig(loyaltyUserCard2 != null ? loyaltyUserCard2.getConfig() : null);
                    return;
                }
                return;
            case 4:
                LoyaltyCardModalFragment loyaltyCardModalFragment5 = owner;
                LoyaltyUserCard loyaltyUserCard3 = loyaltyCardModalFragment5.loyaltyUserCard;
                if (loyaltyUserCard3 != null) {
                    LoyaltyUserCard.Offers offers = loyaltyUserCard3.getOffers();
                    // The offers page id is held as a string and must be parsed before the host
                    // can select it.
                    String pageId = offers != null ? offers.getPageId() : null;
                    if (pageId != null) {
                        // Integer.parseInt turns "12" into page 12, but throws
                        // NumberFormatException for a value such as "12a" or "".
                        int parseInt = Integer.parseInt(pageId);
                        LoyaltyNavigator loyaltyNavigator3 = loyaltyCardModalFragment5.host;
                        if (loyaltyNavigator3 != null) {
                            loyaltyNavigator3.selectPage(parseInt);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // getActivity returns null once the fragment is detached, so this branch then does
                // nothing.
                androidx.fragment.app.FragmentActivity activity = owner.getActivity();
                if (activity != null) {
                    androidx.activity.OnBackPressedDispatcher onBackPressedDispatcher = activity.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed();
                    }
                    return;
                }
                return;
            default:
                // requireActivity throws IllegalStateException when the fragment has no activity,
                // unlike the checked call in case 5.
                owner.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
