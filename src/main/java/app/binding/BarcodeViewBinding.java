package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.torlarel.app.listItem.LevelItem;

/** The views of the loyalty card screen (fragment_loyaltycard), as LoyaltyCardFragment looks them up. */
public final class BarcodeViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button btnManage;
    public final Button btnManage2;
    public final CardView cardsContainer;
    public final CardView cardsEmptyContainer;
    public final TextView errorText;
    public final LottieAnimationView givShowPhone;
    public final ImageView ivBarcode;
    public final LevelItemBinding levelItem;
    public final RelativeLayout offerContainer;
    public final TextView offerFinePrint;
    public final TextView offerHeadline;
    public final TextView textView10;
    public final TextView tvCallSupport;
    public final TextView tvLogout;
    public final TextView value;

    public BarcodeViewBinding(ConstraintLayout rootView, Button btnManage, Button btnManage2, CardView cardsContainer,
            CardView cardsEmptyContainer, TextView errorText, LottieAnimationView givShowPhone, ImageView ivBarcode,
            LevelItemBinding levelItem, RelativeLayout offerContainer, TextView offerFinePrint, TextView offerHeadline,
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

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The included level row (item_level), the level-item variant of the merged ModalItemBinding. */
    public static final class LevelItemBinding implements ViewBinding {
        public final LevelItem root;
        public final LevelItem content;

        public LevelItemBinding(LevelItem root, LevelItem content) {
            this.root = root;
            this.content = content;
        }

        @Override
        public View getRoot() {
            return root;
        }
    }
}
