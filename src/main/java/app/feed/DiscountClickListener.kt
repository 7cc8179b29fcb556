package app.feed

import android.content.Intent
import android.net.Uri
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
            // The barcode (5) and scan-to-pay (6) cards' support link dials the support number.
            5, 6 -> (target as FeedItemViewHolder).let { it.itemView.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + it.element.features.callSupportNumber))) }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
