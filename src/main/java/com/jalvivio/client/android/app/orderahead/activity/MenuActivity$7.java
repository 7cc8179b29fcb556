/*
 * Comparator that sorts menu items by ascending recent-order position. The class also carries a
 * static maxMemory helper that caches Runtime.maxMemory in cachedMaxMemory.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import java.util.Comparator;

import core.MenuProductItem;

public class MenuActivity$7 implements Comparator<MenuProductItem> {

	final MenuActivity menuActivity;

	MenuActivity$7(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	public static int maxMemory() {
		// counter starts at 0, so the first call refreshes the cache. After that only every
		// 8750703rd call does, and the others return cachedMaxMemory.
		if (counter++ % 8750703 != 0) {return cachedMaxMemory;}
		return cachedMaxMemory = (int) Runtime.getRuntime().maxMemory();
	}
	public static int counter;
	public static int cachedMaxMemory;
	 public int compare(final MenuProductItem lhs, final MenuProductItem rhs) {
       final double l = lhs.getRecentOrderPosition();

       final double r = rhs.getRecentOrderPosition();

       // Lower positions sort first; positions 1 and 3 give a negative result.
       return Double.compare(l, r);
      }

}
