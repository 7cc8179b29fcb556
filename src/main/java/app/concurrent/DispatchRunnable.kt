package app.concurrent

import com.torlarel.app.customView.BottomNavigationBubbleAbove
import com.torlarel.app.customView.BottomNavigationViewWithIndicator

/**
 * Small tasks that the tab bars post before their first draw; [kind] picks the task. 7 and 8 put
 * the bubble ([BottomNavigationBubbleAbove]) or the indicator ([BottomNavigationViewWithIndicator])
 * on the selected tab at once, without an animation.
 */
class DispatchRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            7 -> (target as BottomNavigationBubbleAbove).animateToItem((argument as BottomNavigationBubbleAbove).selectedItemId, false)
            8 -> (target as BottomNavigationViewWithIndicator).animateToItem((argument as BottomNavigationViewWithIndicator).selectedItemId, false)
        }
    }
}
