/*
 * Glide target that, once an image loads, tints it with the configured theme color and adds it to
 * a shared StateListDrawable under the state set at states[0]. Both variants behave the same, and
 * clearing the load does nothing.
 */
package app.feed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.config4.AppConfig;

public final class TintedDrawableTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
    public final int variant;
    public final StateListDrawable stateListDrawable;
    public final int[][] states;

    public TintedDrawableTarget(StateListDrawable stateListDrawable, int[][] states, int i) {
        super();
        this.variant = i;
        this.stateListDrawable = stateListDrawable;
        this.states = states;
    }

    private final void onError(Drawable drawable) {
    }

    private final void onPlaceholder(Drawable drawable) {
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onLoadCleared(Drawable drawable) {
        switch (this.variant) {
            case 0:
            default:
                return;
        }
    }

    @Override // com.bumptech.glide.request.target.CustomTarget
    public final void onResourceReady(Drawable obj, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        switch (this.variant) {
            case 0:
                Drawable resource = obj;
                // The tint is parsed from AppConfig.themeColor on every load; Color.parseColor
                // throws if the string is not a valid color.
                resource.setTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                int[] unchecked = this.states[0];
                // No view is touched here; the new entry shows only where this StateListDrawable
                // is already used, or is used later, and entries added earlier win when states
                // overlap.
                this.stateListDrawable.addState(unchecked, resource);
                return;
            default:
                Drawable resource2 = obj;
                resource2.setTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                int[] unchecked2 = this.states[0];
                this.stateListDrawable.addState(unchecked2, resource2);
                return;
        }
    }
}
