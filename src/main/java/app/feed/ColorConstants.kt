package app.feed

import app.config4.MenuItem2
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.DiscountsFeedResponse
import kotlin.jvm.internal.Ref

/**
 * Page observers of the feed screen; [kind] picks which. 0: a page that asks for a loyalty card
 * opens the card tab, once until the next page arrives ([shown]). 1: a page arrived: a later page
 * may ask again, and a page with no data empties the list.
 */
class ColorConstants(val fragment: DiscountListFragment, val shown: Ref.BooleanRef, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if (value as Boolean && !shown.element) {
                shown.element = true
                (fragment.activity as MainActivity?)?.navigateToTab(MenuItem2.USER_LOYALTY_CARD)
            }
            else -> {
                shown.element = false
                if (value as DiscountsFeedResponse? == null) fragment.mAdapter.submitList(emptyList())
            }
        }
    }
}
