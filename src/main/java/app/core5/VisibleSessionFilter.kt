/*
 * Accepts a page only when it is visible and has an activation time above zero.
 */
package app.core5

object VisibleSessionFilter : (Page2) -> Boolean {
    override fun invoke(page: Page2): Boolean = page.isVisible() && page.getActivatedAt() > 0L
}
