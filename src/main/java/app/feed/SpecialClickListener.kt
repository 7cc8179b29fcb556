/*
 * Forwards a click to the owner's click handler. Kind 0 reports the whole special, and any other
 * kind reports its footer. Nothing happens while the handler is null.
 */
package app.feed

import android.view.View
import com.torlarel.app.model.SpecialContentData

class SpecialClickListener(
    private val owner: SpecialItemViewHolder,
    private val special: SpecialContentData,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                owner.clickHandler?.onSpecialSelected(special)
            }
            else -> {
                owner.clickHandler?.onFooterSelected(special.footer)
            }
        }
    }
}
