/*
 * Gives one type for two redeem layouts, with one final field per view. Each constructor assigns
 * every field: its own layout's views, and null for the views that exist only in the other layout.
 * The buttons, code card, countdown ring, barcode and timing texts and the nested store-address
 * binding are filled by both. getRoot returns the same root field whichever constructor ran.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * The redeem screens' views: fragment_redeem (RedeemFragment: the coupon's banner, copy and tags)
 * and fragment_redeem_patron (AppInfoFragment: the redeem's image, subject and info lines). Both
 * have the code card, the countdown ring and the accept and not-accepted buttons; the fields of
 * the other layout are null.
 */
public final class AppInfoBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Set only for fragment_redeem; null for fragment_redeem_patron.
     */
    public final RelativeLayout barContainer;
    public final Button btnAccepted;
    public final Button btnNotAccepted;
    public final ConstraintLayout codeContainer;
    public final ConstraintLayout couponContainer;
    public final CircularProgressBar donutProgress;
    public final TextView headline;
    public final ImageView ivBanner;
    public final ImageView ivBarcode;
    public final LinearLayout llButtons;
    public final TextView scrollText;
    /**
     * A nested binding rather than a single view; both layouts supply it.
     */
    public final ModalItemBinding storeAddressContainer;
    public final TextView textView10;
    public final TextView timeLeftText;
    public final TextView tvBarcode;
    public final TextView tvDiscount;
    public final TextView tvFinePrint;
    public final TextView tvLastRedeem;
    public final TextView tvRedeemTime;
    public final TextView tvTextCode;
    /**
     * Nested binding for the tags row; set only for fragment_redeem.
     */
    public final ItemLayoutBinding vTags;
    /**
     * From here down, fields are filled only by the fragment_redeem_patron constructor and are
     * null otherwise.
     */
    public final TextView expiry;
    public final ImageView iconExpiry;
    public final ImageView iconLocation;
    public final ImageView imgView;
    public final TextView location;
    public final LinearLayout locationContainer;
    public final TextView subject;

    /** fragment_redeem. */
    public AppInfoBinding(ConstraintLayout root, RelativeLayout barContainer, Button btnAccepted,
            Button btnNotAccepted, ConstraintLayout codeContainer, ConstraintLayout couponContainer,
            CircularProgressBar donutProgress, TextView headline, ImageView ivBanner,
            ImageView ivBarcode, LinearLayout llButtons, TextView scrollText,
            ModalItemBinding storeAddressContainer, TextView textView10, TextView timeLeftText,
            TextView tvBarcode, TextView tvDiscount, TextView tvFinePrint, TextView tvLastRedeem,
            TextView tvRedeemTime, TextView tvTextCode, ItemLayoutBinding vTags) {
        this.root = root;
        this.barContainer = barContainer;
        this.btnAccepted = btnAccepted;
        this.btnNotAccepted = btnNotAccepted;
        this.codeContainer = codeContainer;
        this.couponContainer = couponContainer;
        this.donutProgress = donutProgress;
        this.headline = headline;
        this.ivBanner = ivBanner;
        this.ivBarcode = ivBarcode;
        this.llButtons = llButtons;
        this.scrollText = scrollText;
        this.storeAddressContainer = storeAddressContainer;
        this.textView10 = textView10;
        this.timeLeftText = timeLeftText;
        this.tvBarcode = tvBarcode;
        this.tvDiscount = tvDiscount;
        this.tvFinePrint = tvFinePrint;
        this.tvLastRedeem = tvLastRedeem;
        this.tvRedeemTime = tvRedeemTime;
        this.tvTextCode = tvTextCode;
        this.vTags = vTags;
        // Java requires every final field to be assigned in each constructor, so the seven
        // patron-only fields are set to null explicitly.
        this.expiry = null;
        this.iconExpiry = null;
        this.iconLocation = null;
        this.imgView = null;
        this.location = null;
        this.locationContainer = null;
        this.subject = null;
    }

    /** fragment_redeem_patron. */
    public AppInfoBinding(ConstraintLayout root, Button btnAccepted, Button btnNotAccepted,
            ConstraintLayout codeContainer, ConstraintLayout couponContainer,
            CircularProgressBar donutProgress, TextView expiry, ImageView iconExpiry,
            ImageView iconLocation, ImageView imgView, ImageView ivBarcode, LinearLayout llButtons,
            TextView location, LinearLayout locationContainer, ModalItemBinding storeAddressContainer,
            TextView subject, TextView textView10, TextView timeLeftText, TextView tvBarcode,
            TextView tvLastRedeem, TextView tvRedeemTime, TextView tvTextCode) {
        // This constructor's parameter order differs from the fragment_redeem one (for example,
        // expiry comes right after donutProgress), so arguments cannot be carried over between the
        // two by position.
        this.root = root;
        // These nulls mark the seven views found only in fragment_redeem: barContainer, headline,
        // ivBanner, scrollText, tvDiscount, tvFinePrint and vTags.
        this.barContainer = null;
        this.btnAccepted = btnAccepted;
        this.btnNotAccepted = btnNotAccepted;
        this.codeContainer = codeContainer;
        this.couponContainer = couponContainer;
        this.donutProgress = donutProgress;
        this.headline = null;
        this.ivBanner = null;
        this.ivBarcode = ivBarcode;
        this.llButtons = llButtons;
        this.scrollText = null;
        this.storeAddressContainer = storeAddressContainer;
        this.textView10 = textView10;
        this.timeLeftText = timeLeftText;
        this.tvBarcode = tvBarcode;
        this.tvDiscount = null;
        this.tvFinePrint = null;
        this.tvLastRedeem = tvLastRedeem;
        this.tvRedeemTime = tvRedeemTime;
        this.tvTextCode = tvTextCode;
        this.vTags = null;
        this.expiry = expiry;
        this.iconExpiry = iconExpiry;
        this.iconLocation = iconLocation;
        this.imgView = imgView;
        this.location = location;
        this.locationContainer = locationContainer;
        this.subject = subject;
    }

    @Override
    public View getRoot() {
        // Both constructors assign this same field, so callers need not know which layout was
        // bound.
        return root;
    }
}
