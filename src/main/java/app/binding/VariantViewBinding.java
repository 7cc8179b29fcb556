/*
 * Stores a root plus three child views for one of several layouts and uses variant to choose how
 * getRoot casts the root. The general constructor takes the variant from the caller. The four-view
 * constructor fixes variant 9, whose root lives in frame rather than container.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

public final class VariantViewBinding implements ViewBinding {
    // Layout this binding was created for; decides the type of the root view.
    public final int variant;
    public final View container;
    public final Object label;
    public final View icon;
    public final View frame;

    /**
     * container is declared as View but is always given a ViewGroup here. Because getRoot casts it
     * by variant, the variant passed must match its real class.
     */
    public VariantViewBinding(ViewGroup container, Object label, View icon, View frame, int variant) {
        this.variant = variant;
        this.container = container;
        this.label = label;
        this.icon = icon;
        this.frame = frame;
    }

    @Override
    public final View getRoot() {
        switch (variant) {
            case 0:
                return (LinearLayout) container;
            case 1:
                return (SwipeRefreshLayout) container;
            case 2:
                return (ConstraintLayout) container;
            case 3:
                return (ConstraintLayout) container;
            case 4:
                return (LinearLayout) container;
            case 5:
                return (RelativeLayout) container;
            case 6:
                return (LinearLayout) container;
            case 7:
                return (LinearLayout) container;
            case 8:
                return (ConstraintLayout) container;
            case 9:
                // Variant 9 is the only case that returns frame; in that variant container holds a
                // TextView instead of the root.
                return (FrameLayout) frame;
            case 10:
                return (ConstraintLayout) container;
            default:
                return (ConstraintLayout) container;
        }
    }

    /**
     * Fixes variant 9 so that getRoot returns the FrameLayout, with container, label and icon
     * holding the child views.
     */
    public VariantViewBinding(
            FrameLayout frame,
            TextView container,
            TextView label,
            ImageView icon) {
        this.variant = 9;
        this.frame = frame;
        this.container = container;
        this.label = label;
        this.icon = icon;
    }
}
