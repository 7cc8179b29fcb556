/*
 * Wraps an included toolbar without searching for children: bind casts the given view itself to
 * RTToolbar, so callers must pass the toolbar, not its parent.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.torlarel.app.customView.RTToolbar;

/** Binding of an included rt_toolbar: the toolbar view itself. */
public final class ToolbarLayoutBinding implements ViewBinding {
    public final RTToolbar root;

    private ToolbarLayoutBinding(RTToolbar root) {
        this.root = root;
    }

    @Override
    public RTToolbar getRoot() {
        return root;
    }

    public static ToolbarLayoutBinding bind(View view) {
        return new ToolbarLayoutBinding((RTToolbar) view);
    }
}
