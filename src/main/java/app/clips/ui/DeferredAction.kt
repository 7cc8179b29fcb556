package app.clips.ui

import androidx.fragment.app.Fragment
import app.game.RedeemCoinsViewHolder
import app.game.RedeemListener
import rewards.RewardsAdapter
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.RedeemPointsRewardData

/**
 * Zero-argument action selected by actionType. Fields are cast per branch, so each constructor
 * must place its arguments where its branch reads them. The app's kinds: 12, a game reward's redeem
 * button (rewards.RewardsAdapter's game rewards); 13 (else), the redeem screen's opening
 * (RedeemCallback). The clips cards' like toggles (0, 1) stand verbatim in DeferredActionOtherVersion.kt
 * and the library kinds (2-11) in DeferredActionLibraryKinds.kt, out of the build.
 */
class DeferredAction(
    private val agent: Any?,
    private val reporter: Any?,
    private val state: Any?,
    private val actionType: Int
) : () -> Unit {

    override operator fun invoke(): Unit {
        return when (actionType) {
            12 -> {
                val adapter = agent as RewardsAdapter
                val holder = reporter as RedeemCoinsViewHolder
                val reward = state as RedeemPointsRewardData
                // The adapter host must implement RedeemListener, or this throws
                // ClassCastException.
                val listener = adapter.extra as RedeemListener
                val itemView = holder.itemView
                listener.onRedeem(reward)
                Unit
            }
            else -> {
                val activity = agent as MainActivity
                val fragment = reporter as Fragment
                val tag = state as String
                val anim = MainActivity.DEFAULT_VALUE
                activity.supportFragmentManager.beginTransaction().run {
                    // The fragment is added on top rather than replacing the current one. The
                    // back-stack entry uses the same tag, so Back removes it.
                    add(R.id.secondary_fragment_container, fragment
                    , tag)
                    addToBackStack(tag)
                    commit()
                }
                Unit
            }
        }
    }
}
