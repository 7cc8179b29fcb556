package app.common

import app.feed.BinderHelper
import com.torlarel.app.customView.swipereveal.SwipeRevealLayout

/** Records a swipe row's drag state under its item id; kind 11 is the feed's discount row. */
class DragStateCallback(
    val helper: BinderHelper,
    val id: String,
    val layout: SwipeRevealLayout,
    val kind: Int,
) : SwipeRevealLayout.DragStateChangeListener {
    override fun onDragStateChanged(state: Int) {
        helper.stateMap[id] = state
        // An opening row closes every other row when only one may be open.
        if (helper.singleOpen && (state == SwipeRevealLayout.STATE_OPEN || state == SwipeRevealLayout.STATE_OPENING)) {
            for ((otherId, other) in helper.layoutMap) {
                if (otherId != id && other !== layout) {
                    helper.stateMap[otherId] = SwipeRevealLayout.STATE_CLOSE
                    other.close(true)
                }
            }
        }
    }
}
