/*
 * Holds the child views of one of two screen layouts, told apart by variant. Variant 0 is a
 * ConstraintLayout root built by the first constructor, and variant 1 is a FrameLayout root built
 * by the second. Every field is final and assigned once, and getRoot casts the stored root back to
 * the type that matches the variant.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;

public final class ScreenLayoutBinding implements ViewBinding {
    // Layout this binding was created for; decides the type of the root view.
    public final int variant;
    public final ViewGroup rootView;
    public final ImageView icon;
    public final LinearLayout container;
    public final TextView title;
    public final ImageView image;
    public final View shapeIcon;
    public final TextView subtitle;
    public final ViewGroup rightContainer;
    public final TextView detail;
    public final TextView footer;
    public final View footerContainer;
    public final TextView action;
    public final View divider;
    public final TextView caption;

    /**
     * Variant 0: action, divider and caption are Buttons, and shapeIcon and footerContainer are
     * LinearLayouts. Code that casts these fields must check the variant first, since variant 1
     * stores different types.
     */
    public ScreenLayoutBinding(ConstraintLayout rootView, LinearLayout container, Button action,
                        Button divider, Button caption, LinearLayout shapeIcon, LinearLayout rightContainer,
                        ImageView icon, ImageView image, LinearLayout footerContainer, TextView title,
                        TextView subtitle, TextView detail, TextView footer) {
        this.variant = 0;
        this.rootView = rootView;
        this.container = container;
        this.action = action;
        this.divider = divider;
        this.caption = caption;
        this.shapeIcon = shapeIcon;
        this.rightContainer = rightContainer;
        this.icon = icon;
        this.image = image;
        this.footerContainer = footerContainer;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.footer = footer;
    }

    @Override
    public final View getRoot() {
        // Only 0 and 1 are ever set, one by each constructor, so every value other than 0 is
        // treated as a FrameLayout root.
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            default:
                return (FrameLayout) rootView;
        }
    }

    /**
     * Variant 1: shapeIcon is a ShapeableImageView, rightContainer a FrameLayout and
     * footerContainer a TextView.
     */
    public ScreenLayoutBinding(FrameLayout rootView, ImageView icon, LinearLayout container, TextView title,
                        ImageView image, ShapeableImageView shapeIcon, TextView subtitle,
                        FrameLayout rightContainer, TextView detail, TextView footer, TextView footerContainer,
                        TextView action, View divider, TextView caption) {
        this.variant = 1;
        this.rootView = rootView;
        this.icon = icon;
        this.container = container;
        this.title = title;
        this.image = image;
        this.shapeIcon = shapeIcon;
        this.subtitle = subtitle;
        this.rightContainer = rightContainer;
        this.detail = detail;
        this.footer = footer;
        this.footerContainer = footerContainer;
        this.action = action;
        this.divider = divider;
        this.caption = caption;
    }
}
