/*
 * Comparator that sorts menu items by ascending product count.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import core.MenuProductItem;

class MenuActivity$6 implements Comparator<MenuProductItem> {

	final MenuActivity menuActivity;

	MenuActivity$6(final MenuActivity menuActivity) {
		this.menuActivity = menuActivity;
	}

	@Override
	public int compare(final MenuProductItem lhs, final MenuProductItem rhs) {
		final double l = lhs.getProductCount();
		final double r = rhs.getProductCount();

		// Double.compare returns a negative, zero or positive int. For example, counts 2 and 5
		// give a negative result, so 2 sorts first.
		return Double.compare(l, r);
	}

}
