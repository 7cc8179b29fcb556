package databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * Base of the data-binding classes written for the app's layouts (StoreItemViewHolder): holds the
 * root view; a subclass writes its bound values into its views in executeBindings.
 */
public abstract class BaseBinding implements ViewBinding {
    private final View root;

    protected BaseBinding(View root) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Writes the bound values that changed into the views. */
    public abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Writes what changed now, if anything did. */
    public void executePendingBindings() {
        if (hasPendingBindings()) {
            executeBindings();
        }
    }
}
