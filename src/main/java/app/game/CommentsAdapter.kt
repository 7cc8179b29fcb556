package app.game

import androidx.lifecycle.viewModelScope
import com.torlarel.app.fragment.LoginBottomSheetDialog
import com.torlarel.app.model.RedeemPointsRewardData
import kotlinx.coroutines.launch

/**
 * The Play page's redeem tap on a game reward: the sheet asks with the reward's prompt, and "Redeem
 * Now" redeems it (RedeemPointsLoader) while the page's loading dialog shows.
 */
class CommentsAdapter(private val fragment: GameFragment) : RedeemListener {
    override fun onRedeem(reward: RedeemPointsRewardData) {
        val viewModel = fragment.viewModel
        val sheet = LoginBottomSheetDialog(reward.redeemPrompt) {
            viewModel.mutableLoading.value = true
            viewModel.viewModelScope.launch { RedeemPointsLoader(viewModel, reward.id.orEmpty(), reward.redeemPrompt.orEmpty()).load() }
        }
        sheet.show(fragment.childFragmentManager, sheet.tag)
    }
}
