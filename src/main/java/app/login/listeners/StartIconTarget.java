/*
 * Glide target that receives a loaded image and sets it as the start icon of a text input layout.
 * kind only picks which helper runs, and every helper does the same thing. On ready, each sets the
 * drawable; on clear, each does nothing, so the last loaded icon stays in place.
 */
package app.login.listeners;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Glide target that puts the loaded drawable in as the layout's start icon.
 */
public final class StartIconTarget extends CustomTarget {
    public final TextInputLayout layout;

    /**
     * 0 through 3 pick the named helpers; any other value, including negatives, takes the default
     * branch.
     */
    public final int kind;

    /**
     * The no-argument CustomTarget constructor requests the image at its original size.
     */
    public StartIconTarget(TextInputLayout layout, int kind) {
        super();
        this.kind = kind;
        this.layout = layout;
    }

    /**
     * The resource is cast to Drawable, so the request must load drawables or this throws
     * ClassCastException.
     */
    @Override
    public void onResourceReady(Object resource, Transition transition) {
        switch(kind) {
            case 0 : setPlaceholder((Drawable)resource, layout);
            break;
            case 1 : showError((Drawable)resource, layout);
            break;
            case 2 : clearIcon((Drawable)resource, layout);
            break;
            case 3 : showFallback((Drawable)resource, layout);
            break;
            default: hideIcon((Drawable)resource, layout);
            break;
        }
    }

    private static void setPlaceholder(Drawable drawable, TextInputLayout layout) {
        layout.setStartIconDrawable(drawable);
    }

    private static void showError(Drawable drawable, TextInputLayout layout) {
        layout.setStartIconDrawable(drawable);
    }

    private static void hideIcon(Drawable drawable, TextInputLayout layout) {
        layout.setStartIconDrawable(drawable);
    }

    private static void showFallback(Drawable drawable, TextInputLayout layout) {
        layout.setStartIconDrawable(drawable);
    }

    private static void clearIcon(Drawable drawable, TextInputLayout layout) {
        layout.setStartIconDrawable(drawable);
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        switch (kind) {
            case 0 : ignorePlaceholder(errorDrawable);
            break;
            case 1 : ignoreError(errorDrawable);
            break;
            case 2 : ignoreClearedIcon(errorDrawable);
            break;
            case 3 : ignoreFallback(errorDrawable);
            break;
            default: ignoreHiddenIcon(errorDrawable);
            break;
        }
    }

    // Clearing the load leaves the start icon as it is.
    private static void ignorePlaceholder(Drawable drawable) {}

    private static void ignoreError(Drawable drawable) {}

    private static void ignoreClearedIcon(Drawable drawable) {}

    private static void ignoreFallback(Drawable drawable) {}

    private static void ignoreHiddenIcon(Drawable drawable) {}
}
