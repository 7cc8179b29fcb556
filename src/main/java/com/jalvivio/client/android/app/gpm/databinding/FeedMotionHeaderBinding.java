/*
 * Binds the collapsible feed header by building one nested binding per part from children of the
 * given root: the toolbar, the reward stats label and the store row. It inflates nothing itself.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.binding.ToolbarBinding;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.CollapsibleToolbar;

/** View binding of feed_motion_header: the top bar, the reward stats and the store row. */
public final class FeedMotionHeaderBinding implements ViewBinding {
    public final CollapsibleToolbar collapsibleToolbar;
    public final ToolbarBinding toolBar;
    public final FeedHeaderLabelBinding label;
    public final FeedStoreRowBinding sdv;

    private FeedMotionHeaderBinding(CollapsibleToolbar root) {
        collapsibleToolbar = root;
        toolBar = ToolbarBinding.bind(root.findViewById(R.id.toolBar));
        // FeedHeaderLabelBinding casts the child to FrameLayout and calls findViewById on it, so a
        // missing label child throws NullPointerException while this binding is built.
        label = FeedHeaderLabelBinding.bind(root.findViewById(R.id.label));
        sdv = FeedStoreRowBinding.bind(root.findViewById(R.id.sdv));
    }

    @Override
    public CollapsibleToolbar getRoot() {
        return collapsibleToolbar;
    }

    public static FeedMotionHeaderBinding bind(View view) {
        return new FeedMotionHeaderBinding((CollapsibleToolbar) view);
    }
}
