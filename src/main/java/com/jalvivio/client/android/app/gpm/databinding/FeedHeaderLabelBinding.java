/*
 * Wraps an already-inflated feed_header_label view and holds its reward stats item; it inflates
 * nothing, so bind is handed the view itself, which must be a FrameLayout or the cast throws.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.listItem.RewardStatsItem;

/** View binding of feed_header_label, the feed header's reward stats. */
public final class FeedHeaderLabelBinding implements ViewBinding {
    public final FrameLayout root;
    public final RewardStatsItem rewardStatsItem;

    private FeedHeaderLabelBinding(FrameLayout root) {
        this.root = root;
        // Null if the view has no rewardStatsItem child.
        rewardStatsItem = root.findViewById(R.id.rewardStatsItem);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static FeedHeaderLabelBinding bind(View view) {
        return new FeedHeaderLabelBinding((FrameLayout) view);
    }
}
