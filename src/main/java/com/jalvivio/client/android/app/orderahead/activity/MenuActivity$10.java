/*
 * Comparator that puts menu items marked as favorite orders before all other items. It reads only
 * the favorite flag, so two items with the same flag compare equal.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import core.MenuProductItem;

class MenuActivity$10 implements Comparator<MenuProductItem> {

	final MenuActivity menuActivity;

	MenuActivity$10(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	@Override
	public int compare(final MenuProductItem lhs, final MenuProductItem rhs) {
		final boolean leftIsFavorite = lhs.isFavoriteOrder();
		final boolean rightIsFavorite = rhs.isFavoriteOrder();

		// Equal flags return 0, so a stable sort keeps the existing order inside each group.
		if (leftIsFavorite == rightIsFavorite) {
			return 0;
		} else {
			if (leftIsFavorite) {
				return -1;
			} else {
				return 1;
			}
		}
	}
}
