package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalvivio.client.android.app.gpm.R;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by several layouts. The car-wash tab (fragment_car_wash, which CarWashFragment
 * binds itself) keeps its code box, the generate and help controls, the package image and text
 * and the manage button. The store directory's selected marker (item_map_icon_selected, drawn to a
 * bitmap) keeps its container, the tinted icon box and icon, the price label, the arrow and the
 * divider.
 */
public final class DiscountCardBinding implements ViewBinding {
    public final View root;
    public final Object codeContainer;
    public final Object generateCode;
    public final TextView how;
    public final Object imagePackage;
    public final Object managePlan;
    public final Object subtitle;
    public LinearLayout container;
    public View iconBackground;
    public ShapeableImageView selectedIcon;
    public TextView labelView;
    public ImageView arrowIcon;
    public View divider;

    public DiscountCardBinding(@NonNull FrameLayout root, @NonNull ConstraintLayout codeContainer,
                               @NonNull ImageView generateCode, @NonNull TextView how,
                               @NonNull ImageView imagePackage, @NonNull Button managePlan,
                               @NonNull TextView subtitle) {
        this.root = root;
        this.codeContainer = codeContainer;
        this.generateCode = generateCode;
        this.how = how;
        this.imagePackage = imagePackage;
        this.managePlan = managePlan;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    private DiscountCardBinding(FrameLayout root, LinearLayout container, View iconBackground, ShapeableImageView selectedIcon,
                                TextView labelView, View divider, ImageView arrowIcon) {
        this.root = root;
        this.codeContainer = null;
        this.generateCode = null;
        this.how = null;
        this.imagePackage = null;
        this.managePlan = null;
        this.subtitle = null;
        this.container = container;
        this.iconBackground = iconBackground;
        this.selectedIcon = selectedIcon;
        this.labelView = labelView;
        this.divider = divider;
        this.arrowIcon = arrowIcon;
    }

    /** The store directory's selected marker, inflated with no parent to be drawn to a bitmap. */
    public static DiscountCardBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_map_icon_selected, null, false);
        return new DiscountCardBinding((FrameLayout) view, (LinearLayout) view.findViewById(R.id.container), view.findViewById(R.id.iconBackground),
                view.findViewById(R.id.selectedIcon), view.findViewById(R.id.labelView), view.findViewById(R.id.divider),
                view.findViewById(R.id.arrowIcon));
    }
    // The feed's special (item_special, a Specialtem at its root: its image, card, footer with
    // subject, body and icon) and price box (item_price_box: its image, price card, amount and
    // its fine print, fine print and action button) use this binding too.
    public ImageView imageView;
    public View cardView;
    public TextView footer;
    public View footerSubject;
    public View footerContainer;
    public View footerIcon;
    public ImageView image;
    public ConstraintLayout card;
    public TextView priceText;
    public TextView priceFinePrint;
    public TextView finePrint;
    public Button actionButton;

    public DiscountCardBinding(FrameLayout root, Button actionButton, TextView amount, TextView amountFinePrint,
                               TextView finePrint, androidx.appcompat.widget.AppCompatImageView image, ConstraintLayout priceContainer) {
        this(root, (ConstraintLayout) null, null, null, null, null, null);
        this.actionButton = actionButton;
        this.priceText = amount;
        this.priceFinePrint = amountFinePrint;
        this.finePrint = finePrint;
        this.image = image;
        this.card = priceContainer;
    }

    private DiscountCardBinding(View specialRoot) {
        this.root = specialRoot;
        this.codeContainer = null;
        this.generateCode = null;
        this.how = null;
        this.imagePackage = null;
        this.managePlan = null;
        this.subtitle = null;
    }

    /** The feed's special: a Specialtem row inflated into [parent], not attached. */
    public static DiscountCardBinding inflate(LayoutInflater inflater, android.view.ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_special, parent, false);
        DiscountCardBinding binding = new DiscountCardBinding(view);
        binding.imageView = view.findViewById(R.id.imgSpecial);
        binding.cardView = view.findViewById(R.id.container);
        binding.footer = view.findViewById(R.id.body);
        binding.footerSubject = view.findViewById(R.id.subject);
        binding.footerContainer = view.findViewById(R.id.footer_container);
        binding.footerIcon = view.findViewById(R.id.icon);
        return binding;
    }
}
