/*
 * Binds the clips header, its back button and title, and unlike the screen bindings it checks that
 * both views exist: bind fails at once, naming the missing id's resource. inflate always inflates
 * unattached, adds the view to parent itself if asked, then binds.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of layout layout_header: the back button and title above the clips screens. */
public final class LayoutHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;

    private LayoutHeaderBinding(LinearLayout rootView, ImageView backButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_header, parent, false);
        // Attaching by hand keeps the inflated header as the root, whereas inflating with attach
        // true would return parent instead. parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static LayoutHeaderBinding bind(View rootView) {
        ImageView backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (backButton == null || titleText == null) {
            // When both views are missing, only backButton's id is named, because it is checked
            // first.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(backButton == null ? R.id.backButton : R.id.titleText));
        }
        return new LayoutHeaderBinding((LinearLayout) rootView, backButton, titleText);
    }
}
