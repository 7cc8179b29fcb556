package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by several layouts. The car-wash tab (fragment_car_wash, which CarWashFragment
 * binds itself) keeps its code box, the generate and help controls, the package image and text
 * and the manage button.
 */
public final class DiscountCardBinding implements ViewBinding {
    public final Object root;
    public final Object codeContainer;
    public final Object generateCode;
    public final TextView how;
    public final Object imagePackage;
    public final Object managePlan;
    public final Object subtitle;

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
        return (View) root;
    }
}
