package app.activity.callbacks;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import app.navigation.FeatureType;

import com.torlarel.app.model.Feature;

import java.util.List;

import transition.ResourceTransition;

/**
 * Glide target that puts a loaded drawable on a menu item as its icon.
 */
public final class MenuIconTarget extends com.bumptech.glide.request.target.c_2 {
    public final List features;
    public final Feature feature;
    public final Menu menu;
    public final int menuItemId;

    public MenuIconTarget(Menu menu2, List list, Feature feature2, int i) {
        this.menu = menu2;
        this.features = list;
        this.feature = feature2;
        this.menuItemId = i;
    }

    /**
     * Nothing is released on clear, so an icon already set stays on the item.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, ResourceTransition transition) {
        Drawable drawable = (Drawable) obj;
        Menu menu2 = this.menu;
        // With no menu the loaded drawable is dropped.
        if (menu2 != null) {
            // The first feature in the list uses the HOME_DISCOUNT item id. Any other position,
            // including -1 when the feature is not listed, uses menuItemId.
            MenuItem findItem = menu2.findItem(this.features.indexOf(this.feature) == 0 ? FeatureType.HOME_DISCOUNT.getId() : this.menuItemId);
            if (findItem != null) {
                findItem.setIcon(drawable);
            }
        }
    }
}
