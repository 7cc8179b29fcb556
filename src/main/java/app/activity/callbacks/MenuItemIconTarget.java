/*
 * Receives a drawable loaded through Glide and sets it as the icon of the menu item whose id is
 * the feature's unique sort id. A null menu or a missing item leaves the menu unchanged.
 */
package app.activity.callbacks;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.torlarel.app.model.Feature;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class MenuItemIconTarget extends CustomTarget<Drawable> {
    /**
     * Selects a switch branch: 0 takes the first case and any other value the default case, and
     * both branches look up the item and set its icon in the same way.
     */
    public final int mode;
    public final Menu menu;
    public final Feature feature;

    public MenuItemIconTarget(Menu menu2, Feature feature2, int i) {
        this.mode = i;
        this.menu = menu2;
        this.feature = feature2;
    }

    private final void setMenuIcon(Drawable drawable) {
    }

    private final void setPlaceholderIcon(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        switch (this.mode) {
            case 0:
                Menu menu2 = this.menu;
                if (menu2 != null) {
                    // The lookup relies on the menu items having been added with the feature's
                    // unique sort id as their item id; otherwise findItem returns null and the
                    // icon is not set.
                    MenuItem findItem = menu2.findItem(this.feature.getUniqueSortId());
                    if (findItem != null) {
                        findItem.setIcon(drawable);
                        return;
                    }
                    return;
                }
                return;
            default:
                Menu menu3 = this.menu;
                if (menu3 != null) {
                    MenuItem findItem2 = menu3.findItem(this.feature.getUniqueSortId());
                    if (findItem2 != null) {
                        findItem2.setIcon(drawable);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
