/*
 * Holds the views of two layouts. The final fields belong to the loyalty card screen and are
 * filled by the first constructor. The public mutable fields belong to the feed's barcode card;
 * the second constructor fills them after setting every final field to null. getRoot returns
 * rootView, which is null for a feed-card binding, whose outer view is held in frame instead.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

/** The views of the loyalty card screen (fragment_loyaltycard), as LoyaltyCardFragment looks them up. */
public final class BarcodeViewBinding implements ViewBinding {
    /**
     * Private, unlike the other fields, so it is reached only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final Button btnManage;
    public final Button btnManage2;
    public final CardView cardsContainer;
    public final CardView cardsEmptyContainer;
    public final TextView errorText;
    public final LottieAnimationView givShowPhone;
    public final ImageView ivBarcode;
    /**
     * A nested binding for the level row rather than a single view.
     */
    public final ModalItemBinding levelItem;
    public final RelativeLayout offerContainer;
    public final TextView offerFinePrint;
    public final TextView offerHeadline;
    public final TextView textView10;
    public final TextView tvCallSupport;
    public final TextView tvLogout;
    public final TextView value;

    public BarcodeViewBinding(ConstraintLayout rootView, Button btnManage, Button btnManage2, CardView cardsContainer,
            CardView cardsEmptyContainer, TextView errorText, LottieAnimationView givShowPhone, ImageView ivBarcode,
            ModalItemBinding levelItem, RelativeLayout offerContainer, TextView offerFinePrint, TextView offerHeadline,
            TextView textView10, TextView tvCallSupport, TextView tvLogout, TextView value) {
        this.rootView = rootView;
        this.btnManage = btnManage;
        this.btnManage2 = btnManage2;
        this.cardsContainer = cardsContainer;
        this.cardsEmptyContainer = cardsEmptyContainer;
        this.errorText = errorText;
        this.givShowPhone = givShowPhone;
        this.ivBarcode = ivBarcode;
        this.levelItem = levelItem;
        this.offerContainer = offerContainer;
        this.offerFinePrint = offerFinePrint;
        this.offerHeadline = offerHeadline;
        this.textView10 = textView10;
        this.tvCallSupport = tvCallSupport;
        this.tvLogout = tvLogout;
        this.value = value;
    }

    // The feed's barcode card (item_barcode_loyalty_container's barContainer, app/feed/ui/
    // BarcodeViewHolder): its animations and the alternate id, offers and payment rows it shows.
    public FrameLayout frame;
    public LottieAnimationView headerImage;
    public LottieAnimationView barcode;
    public LottieAnimationView qrCode;
    public LottieAnimationView callSupport;
    public LottieAnimationView mobileAnimation;
    public LottieAnimationView msqAnimation;
    public LottieAnimationView numberAnimation;
    public LottieAnimationView offersAnimation;
    public LottieAnimationView rewardsAnimation;
    public LottieAnimationView statusAnimation;
    public LottieAnimationView navigationAnimation;
    public LottieAnimationView balanceAnimation;
    /**
     * Plain Views for the alternate id, offers and payment containers; each is set from a layout
     * argument rather than an animation.
     */
    public View altId;
    public View offers;
    public View payments;

    /**
     * Parameter names differ from the fields they fill: add goes to mobileAnimation, altId to
     * msqAnimation, altIdText to numberAnimation, offerDetails to offersAnimation,
     * offerDetailsImage to rewardsAnimation, payFinePrint to statusAnimation, payHeadline to
     * navigationAnimation and value to balanceAnimation. The field altId takes altIdContainer.
     */
    public BarcodeViewBinding(FrameLayout barContainer, LottieAnimationView add, LottieAnimationView altId,
            LinearLayout altIdContainer, LottieAnimationView altIdText, LottieAnimationView image,
            LottieAnimationView barcodeImage, LottieAnimationView qrcodeImage, LottieAnimationView offerDetails,
            LinearLayout offerDetailsContainer, LottieAnimationView offerDetailsImage, ConstraintLayout payContainer,
            LottieAnimationView payFinePrint, LottieAnimationView payHeadline, LottieAnimationView callSupport,
            LottieAnimationView value) {
        // The cast selects the loyalty-screen constructor. Both constructors take 16 arguments, so
        // an uncast null first argument would make the call ambiguous and fail to compile. This
        // call sets every final field to null.
        this((ConstraintLayout) null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        this.frame = barContainer;
        this.headerImage = image;
        this.barcode = barcodeImage;
        this.qrCode = qrcodeImage;
        this.callSupport = callSupport;
        this.mobileAnimation = add;
        this.msqAnimation = altId;
        this.numberAnimation = altIdText;
        this.offersAnimation = offerDetails;
        this.rewardsAnimation = offerDetailsImage;
        this.statusAnimation = payFinePrint;
        this.navigationAnimation = payHeadline;
        this.balanceAnimation = value;
        this.altId = altIdContainer;
        this.offers = offerDetailsContainer;
        this.payments = payContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Null for a binding made by the feed-card constructor.
        return rootView;
    }
}
