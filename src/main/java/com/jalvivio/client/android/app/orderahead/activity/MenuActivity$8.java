/*
 * Comparator that sorts menu items by product name. A static densityDpi helper reads the display
 * density of the current application through reflection and caches it.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.content.Context;

import java.util.Comparator;

import core.MenuProductItem;

public class MenuActivity$8 implements Comparator<MenuProductItem> {

	final MenuActivity menuActivity;

	MenuActivity$8(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
	public int compare(final MenuProductItem lhs, final MenuProductItem rhs) {
		// String.compareTo is case-sensitive, so "Zucchini" sorts before "apple" because 'Z' has a
		// lower code unit than 'a'.
		return lhs.getProduct().getName().compareTo(rhs.getProduct().getName());
	}
	public static int callCounter;
  	public static int cachedDensityDpi;

   	public static int densityDpi() {
    	try {
    		// The first call and every 9801924th call after it refresh the cache. All other calls
    		// return cachedDensityDpi.
    		if (callCounter++ % 9801924 != 0) {return cachedDensityDpi;}
    // ActivityThread.currentApplication is reached by reflection because it is not public API, and
    // its result is cast to Context to reach the display metrics.
    return cachedDensityDpi = ((Context) (Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null, (Object[]) null)))
					.getResources().getDisplayMetrics().densityDpi;
    	} catch (final Throwable t) {
    		// Reflection failures are rethrown unchanged, without a throws clause.
    		throw sneakyThrow(t);
    	}
    }

	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
