/*
 * Holds the loyalty card sheet's views as public final fields, each set once by the constructor
 * from its matching argument, so callers reach a view without looking it up. The one exception is
 * iv, which has no argument of its own and is filled from ivBarcode, so both fields name the same
 * ImageView. getRoot returns the ConstraintLayout passed first.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The views of the loyalty card sheet (fragment_loyalty_card_modal), as LoyaltyCardModalFragment
 * looks them up; the sheet reads the barcode view as iv and the phone animation as giv too.
 */
public final class LoyaltyCardModalBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnManage;
    public final Button btnManage2;
    public final ImageView cardImage;
    public final CardView cardsContainer;
    public final CardView cardsEmptyContainer;
    public final LinearLayout container;
    public final Button dismiss;
    public final TextView errorText;
    public final LottieAnimationView giv;
    public final Guideline guideline;
    public final ImageView ivBarcode;
    /**
     * This is not a separate view: it is the same object as ivBarcode, so a change made through
     * either field shows through both.
     */
    public final ImageView iv;
    public final AppCompatImageView ivQrcode;
    public final RelativeLayout offerContainer;
    public final TextView offerFinePrint;
    public final TextView offerHeadline;
    public final ConstraintLayout qrContainer;
    public final TextView textView10;
    public final TextView tvCallSupport;
    public final TextView tvLogout;
    public final TextView value;

    /**
     * The 21 views come in field order, with no parameter for iv. Swapping two arguments of the
     * same type still compiles but binds the wrong view, for example two of the three Buttons or
     * two of the seven TextViews.
     */
    public LoyaltyCardModalBinding(ConstraintLayout rootView, Button btnManage, Button btnManage2, ImageView cardImage,
            CardView cardsContainer, CardView cardsEmptyContainer, LinearLayout container, Button dismiss,
            TextView errorText, LottieAnimationView giv, Guideline guideline, ImageView ivBarcode,
            AppCompatImageView ivQrcode, RelativeLayout offerContainer, TextView offerFinePrint,
            TextView offerHeadline, ConstraintLayout qrContainer, TextView textView10, TextView tvCallSupport,
            TextView tvLogout, TextView value) {
        this.rootView = rootView;
        this.btnManage = btnManage;
        this.btnManage2 = btnManage2;
        this.cardImage = cardImage;
        this.cardsContainer = cardsContainer;
        this.cardsEmptyContainer = cardsEmptyContainer;
        this.container = container;
        this.dismiss = dismiss;
        this.errorText = errorText;
        this.giv = giv;
        this.guideline = guideline;
        this.ivBarcode = ivBarcode;
        // Because iv is final, it must be assigned here. It takes the ivBarcode argument rather
        // than a view of its own.
        this.iv = ivBarcode;
        this.ivQrcode = ivQrcode;
        this.offerContainer = offerContainer;
        this.offerFinePrint = offerFinePrint;
        this.offerHeadline = offerHeadline;
        this.qrContainer = qrContainer;
        this.textView10 = textView10;
        this.tvCallSupport = tvCallSupport;
        this.tvLogout = tvLogout;
        this.value = value;
    }

    /**
     * The override narrows ViewBinding's View return type to ConstraintLayout, so callers get the
     * layout type without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
