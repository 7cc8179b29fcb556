package app.clips.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState

/**
 * The mode decides how target is cast. Any other type throws ClassCastException.
 */
internal class ScrollToPageEffect(
    private val target: Any,
    private val page: Int,
    private val mode: Int,
) {
    suspend operator fun invoke() {
        when (mode) {
            // Animate to the page after the given one
            0 -> (target as PagerState).animateScrollToPage(page + 1)
            // Jumps straight to the page without animation.
            1 -> (target as PagerState).scrollToPage(page)
            // Jump to the given index of a list or pager
            else -> when (target) {
                is LazyListState -> target.scrollToItem(page)
                else -> (target as PagerState).scrollToPage(page)
            }
        }
    }
}
