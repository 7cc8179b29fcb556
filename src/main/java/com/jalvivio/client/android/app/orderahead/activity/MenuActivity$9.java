/*
 * Comparator that sorts menu items by descending recommended item cost.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import core.MenuProductItem;

class MenuActivity$9 implements Comparator<MenuProductItem> {

	final MenuActivity menuActivity;

	MenuActivity$9(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
	public int compare(final MenuProductItem lhs, final MenuProductItem rhs) {
		// A higher cost returns -1 and sorts first. For costs 8.5 and 6.0, the 8.5 item comes
		// before the 6.0 item.
		if (lhs.getProduct().getRecommendedItemCost() > rhs.getProduct().getRecommendedItemCost()) {
			return -1;
		} else if (lhs.getProduct().getRecommendedItemCost() < rhs.getProduct().getRecommendedItemCost()) {
			return 1;
		} else {
			// Equal costs return 0.
			return 0;
		}
	}
}
