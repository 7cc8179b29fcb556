/*
 * Finds TabLayout views in a view tree and creates a WeakTarget, labelled with a short title, for
 * each layout not yet registered. Each layout and its target are recorded together under the full
 * title. Both are read back through WeakReference.get, and removeListeners later detaches the
 * targets from every layout still reachable under a given title.
 */
package app.core5;

import android.view.View;
import android.view.ViewGroup;

import app.locale2.WeakPair;
import app.tasks2.WeakTarget;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TabLayoutRegistry {
    public final HashMap layoutsByKey = new HashMap();

    /**
     * A TabLayout root is returned alone, without searching inside it. A ViewGroup is searched
     * depth-first, and any other view gives null rather than an empty list. Example: a FrameLayout
     * holding a TabLayout and a LinearLayout with a second TabLayout returns both, in child order.
     */
    public static ArrayList findTabLayouts(View view) {
        ArrayList result = new ArrayList();

        if (view instanceof TabLayout) {
            result.add((TabLayout) view);
            return result;
        } else if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); ++i) {
                View child = vg.getChildAt(i);
                if (child instanceof TabLayout) {
                    result.add((TabLayout) child);
                } else if (child instanceof ViewGroup) {
                    ArrayList nested = findTabLayouts(child);

                    if (nested != null) {
                        result.addAll(nested);
                    }
                }
            }

            return result;
        } else {
            return null;
        }
    }

    public void bindTabLayouts(String title, ArrayList layouts) {
        int size = layouts.size();
        int i = 0;

        label73: while (i < size) {
            TabLayout tabLayout = (TabLayout) layouts.get(i);
            i++;

            // skip layouts that already have a listener registered under any key
            Iterator weakPairsIterator = this.layoutsByKey.values().iterator();
            while (weakPairsIterator.hasNext()) {
                for (WeakPair pair : (List<WeakPair>) weakPairsIterator.next()) {
                    TabLayout registered = (TabLayout) ((WeakReference) pair.first).get();
                    if (registered != null && registered.equals(tabLayout)) {
                        continue label73;
                    }
                }
            }

            // Keeps the text after the last dot, so a.b.HomeFragment gives HomeFragment; with no
            // dot, lastIndexOf is -1 and the whole title is used.
            String shortTitle = title.substring(title.lastIndexOf(".") + 1);

            WeakTarget listener = new WeakTarget(shortTitle);
            tabLayout.a(listener);

            // Pairs are grouped under the full title, not the shortened one, so removeListeners
            // must be called with that same full title.
            List pairs = (List) this.layoutsByKey.get(title);

            if (pairs == null) {
                ArrayList pairs2 = new ArrayList();
                pairs2.add(new WeakPair(tabLayout, listener));
                this.layoutsByKey.put(title, pairs2);
                continue;
            }
            pairs.add(new WeakPair(tabLayout, listener));
        }
    }

    public void removeListeners(String key) {
        List pairs = (List) this.layoutsByKey.get(key);
        // Pairs whose layout or target has been collected are skipped, and the list itself stays
        // in the map.
        if (pairs != null && pairs.size() > 0) {
            Iterator iterator = pairs.iterator();
            while (iterator.hasNext()) {
                WeakPair pair = (WeakPair) iterator.next();
                Object first = pair.first;
                if (first != null && pair.second != null) {
                    TabLayout tabLayout = (TabLayout) ((WeakReference) first).get();
                    WeakTarget listener = (WeakTarget) ((WeakReference) pair.second).get();
                    if (tabLayout != null && listener != null) {
                        tabLayout.Z0.remove(listener);
                    }
                }
            }
        }
    }
}
