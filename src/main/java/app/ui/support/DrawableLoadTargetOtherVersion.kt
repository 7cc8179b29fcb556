// Another version's kind 1 of the merged class DrawableLoadTarget, moved out of DrawableLoadTarget.kt verbatim: the feed
// page's floating button icon, which has no start in this tree (the feed's page model carries no floating button,
// fragment_discount_list and FragmentDiscountListBinding have no filterLayout or floatingButton, and nothing loads an icon
// into this target); its shrink listener animation2.AnimatorActionListener is the SDK annotation screen's.
// Kept out of the build (excluded-sources.txt).
package app.ui.support

// DrawableLoadTarget.kt, first-commit lines 6-9:
import app.feed.DiscountListFragment
import animation2.AnimatorActionListener
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.torlarel.app.model.PageFloatingButton
// DrawableLoadTarget.kt, first-commit lines 41-54:
            // Icon for the page's floating button
            else -> {
                val drawable = resource as Drawable
                val fragment = target as DiscountListFragment
                (fragment.binding.filterLayout as ExtendedFloatingActionButton).setIcon(drawable)
                val button = holder as PageFloatingButton?
                val text = button?.text
                // A null button counts the same as empty text.
                if (text.isNullOrEmpty()) {
                    val fab = fragment.binding.filterLayout as ExtendedFloatingActionButton
                    fab.addOnShrinkAnimationListener(AnimatorActionListener(fragment, 1))
                    (fragment.binding.filterLayout as ExtendedFloatingActionButton).shrink()
                }
            }
