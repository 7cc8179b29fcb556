package com.torlarel.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import com.google.android.material.appbar.AppBarLayout;

import motion.MotionLayout;

import java.util.ArrayList;

import appbar.OffsetChangedListener;

/**
 * Registers itself with a direct AppBarLayout parent on attach. The listener list is created if
 * missing, and the contains check prevents duplicate registration when the view is attached again.
 */
public class CollapsibleToolbar extends MotionLayout implements OffsetChangedListener {

    public CollapsibleToolbar(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent ancestor = getParent();
        if (ancestor instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) ancestor;
            if (appBarLayout.listeners == null) {
                appBarLayout.listeners = new ArrayList<>();
            }

            if (!appBarLayout.listeners.contains(this)) {
                appBarLayout.listeners.add(this);
            }
        }
    }
}
