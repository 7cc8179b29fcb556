package app.listeners

import com.torlarel.app.dialog.Footer
import com.torlarel.app.model.SpecialContentData

/** Taps on a feed special (a banner) and on its footer. */
interface FeedItemListener {
    fun onSpecialClick(special: SpecialContentData)
    fun onFooterClick(footer: Footer?)

    fun onSpecialSelected(special: SpecialContentData) = onSpecialClick(special)
    fun onFooterSelected(footer: Footer?) = onFooterClick(footer)
}
