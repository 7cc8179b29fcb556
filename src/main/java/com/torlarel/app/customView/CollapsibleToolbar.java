package com.torlarel.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.google.android.material.appbar.AppBarLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;


/**
 * Registers itself with a direct AppBarLayout parent on attach; the app bar adds a listener only
 * once, so attaching the view again does not register it twice.
 */
public class CollapsibleToolbar extends MotionLayout implements AppBarLayout.OnOffsetChangedListener {

    public CollapsibleToolbar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent ancestor = getParent();
        if (ancestor instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) ancestor;
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    /** The header's motion follows the app bar: collapsed as far as the bar has scrolled away. */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        setProgress(range == 0 ? 0f : -verticalOffset / (float) range);
    }
}
