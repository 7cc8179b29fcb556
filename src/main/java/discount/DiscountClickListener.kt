package discount

import android.view.View
import androidx.fragment.app.Fragment
import app.game.InfoDialogFragment

/** A tap ([kind] 10: the game's Play page's stats explainer, [target] the page): the dialog that tells what the stats count. */
class DiscountClickListener(private val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = InfoDialogFragment()
        dialog.show((target as Fragment).childFragmentManager, dialog.tag)
    }
}
