/*
 * Controls the text-selection action mode by type. Type 0 lets the mode start, and each time the
 * mode is prepared it removes every menu entry except copy, paste and cut. No type handles item
 * clicks, and any type other than 0 refuses to create the mode.
 */
package app.bugreport;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public final class ActionModeCallback implements ActionMode.Callback {

    public final int type;

    public ActionModeCallback(int i) {
        this.type = i;
    }

    private void clearActionMode(ActionMode actionMode) {
    }

    private void resetActionMode(ActionMode actionMode) {
    }

    @Override
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (this.type) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        switch (this.type) {
            case 0:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode actionMode) {
        switch (this.type) {
        }
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        switch (this.type) {
            case 0:
                // The loop walks from the last index down, so removing an item never shifts the
                // positions still to visit. For example, with 5 items, removing index 3 leaves
                // indices 0 to 2 unchanged.
                for (int size = menu.size() - 1; size >= 0; size--) {
                    MenuItem item = menu.getItem(size);
                    if (!(item.getItemId() == android.R.id.copy || item.getItemId() == android.R.id.paste || item.getItemId() == android.R.id.cut)) {
                        menu.removeItem(item.getItemId());
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
