// Library-internal kinds of the merged class StoreTabListener, moved out of StoreTabListener.kt verbatim: material's
// TabLayout.ViewPagerOnTabSelectedListener (2) and TabLayoutMediator's ViewPager2 listener (3), which the served
// material library runs itself; no caller in the tree constructs them. Kept out of the build (excluded-sources.txt).
package app.storemap

import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

// StoreTabListener.kt, first-commit lines 45-46 (in onTabSelected's when):
            2 -> (owner as ViewPager).currentItem = tab.position
            3 -> (owner as ViewPager2).setCurrentItem(tab.position, true)
