package app.login

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import app.binding.ItemModalInputBinding
import app.binding.ModalTextBinding
import app.feed.ui.DialogFieldViewHolder
import com.torlarel.app.dialog.Field
import com.torlarel.app.listItem.DiscountItem2
import com.torlarel.app.model.ButtonData
import com.torlarel.app.model.DiscountsFeedResponse

/**
 * Taps on the feed's buttons and form controls; [kind] picks which. 4: a button row opens its
 * route. 5: a form check box and 6: a form toggle store their state under the field's name in
 * the values the form sends. 8: the redeem confirmation closes and the discount opens.
 */
class ClickHandler(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> (second as app.feed.ui.DiscountButtonHolder).listener.onAction(first as ButtonData)
            5 -> {
                val field = first as Field
                val holder = second as DialogFieldViewHolder
                if (field.name != null) holder.dataToSend[field.name] = ((third as ModalTextBinding).container as CompoundButton).isChecked.toString()
            }
            6 -> {
                val field = first as Field
                val holder = second as DialogFieldViewHolder
                if (field.name != null) holder.dataToSend[field.name] = ((third as ItemModalInputBinding).toggle as CompoundButton).isChecked.toString()
            }
            else -> {
                val item = first as DiscountItem2
                (second as Dialog).dismiss()
                item.callback?.openDiscount(third as DiscountsFeedResponse.FeedItem, false)
            }
        }
    }
}
