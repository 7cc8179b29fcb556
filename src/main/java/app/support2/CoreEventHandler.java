package app.support2;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The hand-written view bindings' child lookup: androidx.viewbinding.ViewBindings.findChildViewById
 * (a view with the id among the root's descendants, or null), under the name they call it by.
 */
public final class CoreEventHandler {
    private CoreEventHandler() {}

    public static <T extends View> T findChildView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
