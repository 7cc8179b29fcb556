package app.core

import app.config4.DialogResultListener
import com.torlarel.app.fragment.ManageCardFragment

/**
 * A dialog's button answer (an app class merged with others of its kind, which the tree lacks).
 * [kind] 6: the card-removal success sheet's Done ([owner] the removal's answer, core.Holder 4, whose
 * secondary is the manage-cards page) leaves the manage-cards page, whose list still shows the removed card.
 */
class DialogAnswer(private val owner: Any, private val kind: Int) : DialogResultListener {
    override fun onConfirm() {
        ((owner as Holder).secondary as ManageCardFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onCancel() {}
}
