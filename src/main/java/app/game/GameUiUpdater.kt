/*
 * Applies one GameViewModel update to the game screen, chosen by action. Action 0 treats the value
 * as GameData and binds the click handlers, the stats and rewards lists and the header. Action 1
 * shows a done dialog with the value as its text. Any other action shows an error dialog with it.
 */
package app.game

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config4.DialogHelper
import com.torlarel.app.game.model.GameData
import rewards.RewardsAdapter

class GameUiUpdater(private val fragment: GameFragment, private val action : Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when(action){
            0 -> {
                val data = value as GameData?
                val binding = fragment.binding
                binding.iconView.setOnClickListener(WebsiteClickListener(data,fragment,0))
                binding.progressView.setOnClickListener(WebsiteClickListener(data,fragment,1))
                (binding.loaderView as RecyclerView).run {
                    // The stats list is always rebuilt, even when data is null. The rewards list
                    // is replaced only when the data carries rewards.
                    adapter = RewardsAdapter(4, data?.stats, PrefCollectorStateD(fragment))
                    layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
                }
                if (data?.rewards != null) {
                    with(binding.listView as RecyclerView){
                        adapter = RewardsAdapter(data.rewards, CommentsAdapter(fragment))
                        layoutManager = LinearLayoutManager(context)
                    }
                }
                binding.subtitleText.text = data?.header
            }
            1 -> {
                // The value must be a non-null String, or this cast throws.
                DialogHelper.showDoneDialog(value as String, "", -1, fragment.context, null)
            }
            else ->{
                DialogHelper.showErrorDialog(fragment.context, value as String?)
            }
        }
    }
}
