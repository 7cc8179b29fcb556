package app.feed

import android.view.View
import app.feed.ui.ActionButtonHolder
import app.feed.ui.GameStatsHolder

/** Taps on feed rows' own controls; [kind] picks which, [target] is the row that owns it. */
class DiscountClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The game stats row's info button explains the game.
            7 -> (target as GameStatsHolder).callback.showInfoDialog()
            // The location row's button asks for the location permission.
            8 -> (target as ActionButtonHolder).listener.showLocationChooser()
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
