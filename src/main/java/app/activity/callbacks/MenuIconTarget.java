/*
 * Receives a drawable loaded through Glide and sets it as the icon of one menu item, choosing the
 * item by the feature's position in a feature list.
 */
package app.activity.callbacks;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import app.config4.MenuItem2;

import com.torlarel.app.model.Feature;

import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class MenuIconTarget extends CustomTarget<Drawable> {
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

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        Menu menu2 = this.menu;
        if (menu2 != null) {
            // Index 0 in features picks the HOME_DISCOUNT item id; any other index, including -1
            // when the feature is absent, picks menuItemId. For a feature third in the list,
            // indexOf returns 2 and menuItemId is used.
            MenuItem findItem = menu2.findItem(this.features.indexOf(this.feature) == 0 ? MenuItem2.HOME_DISCOUNT.getId() : this.menuItemId);
            if (findItem != null) {
                findItem.setIcon(drawable);
            }
        }
    }
}
