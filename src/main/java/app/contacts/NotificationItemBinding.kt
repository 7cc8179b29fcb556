package app.contacts

import android.view.View
import android.widget.AdapterView

/** A tap on one of the numbers in [dialog]: the sheet closes and its listener gets the number. */
class NotificationItemBinding(private val dialog: PhoneNumberListDialog) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        dialog.dismiss()
        dialog.listener!!.invoke(dialog.numbers!![position])
    }
}
