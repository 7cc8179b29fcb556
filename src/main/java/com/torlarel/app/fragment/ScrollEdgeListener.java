/*
 * Scroll listener that marks a layout as selected while the watched ScrollView is scrolled away
 * from its top, and unmarks it once the view is back at the top.
 */
package com.torlarel.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class ScrollEdgeListener implements View.OnScrollChangeListener {
    public final int kind;
    public final LinearLayout layout;
    public final ScrollView scrollView;

    public ScrollEdgeListener(LinearLayout linearLayout, ScrollView scrollView, int i) {
        this.kind = i;
        this.layout = linearLayout;
        this.scrollView = scrollView;
    }

    @Override
    public final void onScrollChange(View v, int i, int i2, int i3, int i4) {
        // Both kinds run identical code, and the offsets passed in are ignored in favor of asking
        // the ScrollView directly.
        switch (this.kind) {
            case 0:
                // canScrollVertically(-1) is true when content remains above the current position;
                // for example, a view at scroll position 0 gives false, so the layout is
                // unselected.
                boolean canScrollVertically1 = this.scrollView.canScrollVertically(-1);
                this.layout.setSelected(canScrollVertically1);
                return;
            default:
                boolean canScrollVertically2 = this.scrollView.canScrollVertically(-1);
                this.layout.setSelected(canScrollVertically2);
                return;
        }
    }
}
