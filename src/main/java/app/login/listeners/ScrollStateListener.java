/*
 * On every scroll change, selects the header view while the content container is scrolled away
 * from its top, and deselects it at the top. Every kind value runs the same check.
 */
package app.login.listeners;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import app.binding.ScreenBinding;

/**
 * Marks the header selected while the content can still scroll up.
 */
public final class ScrollStateListener implements View.OnScrollChangeListener {
    public final int kind;

    public final ScreenBinding binding;

    public ScrollStateListener(ScreenBinding localView, int kind) {
        this.kind = kind;
        this.binding = localView;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch(kind) {
            case 0 : run(binding);
            break;
            default: run(binding);
            break;
        }
    }

    /**
     * canScrollVertically(-1) is true while scrolling up is still possible. iconView must be a
     * RelativeLayout and mapContainer a NestedScrollView, or the casts throw.
     */
    public static void run(ScreenBinding screenBinding) {
        ((RelativeLayout) screenBinding.iconView).setSelected(((NestedScrollView) screenBinding.mapContainer).canScrollVertically(-1));
    }
}
