package app.feed

import com.torlarel.app.customView.swipereveal.SwipeRevealLayout

/**
 * Keeps the swipe state of the feed's discount rows by item id, so a recycled row reopens as its
 * item was left. With [singleOpen], opening one row closes the others.
 */
class BinderHelper {
    val layoutMap: MutableMap<String, SwipeRevealLayout> = HashMap()
    val stateMap: MutableMap<String, Int> = HashMap()
    val lockedIds: MutableSet<String> = HashSet()
    var singleOpen = false
}
