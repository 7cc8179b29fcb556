/*
 * Handles clicks from the manage-card screen in one of five ways, chosen by the integer action
 * code fixed at construction. Codes 0 and 1 clear the error on a text input container, 2 submits a
 * new loyalty card, 3 removes the selected card, and any other code requests a loyalty account
 * reset. The listener reads and writes the ManageCardFragment's views, card list and adapter
 * directly, so those must exist before a click arrives.
 */
package com.torlarel.app.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.core.Holder
import com.jalvivio.client.android.app.gpm.R
import handlers.MultiTypeHandler
import responses.ResponseCallback
import app.api.RtServices
import app.config4.DialogHelper

class ActionClickListener(private val act: ManageCardFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> act.usernameContainer.error = null
            1 -> act.passContainer.error = null
            2 -> {
                // Only the card number is checked for emptiness; the PIN is sent exactly as typed,
                // even when empty.
                if (act.cardNumberInput.text.toString().isEmpty()) {
                    act.usernameContainer.error = "Field cannot be empty"
                } else {
                    // The loader dialog is created before the call is enqueued and is handed to
                    // the response handler together with code 4 and the fragment.
                    val dialog = DialogHelper.createLoaderDialog(act.requireContext(), true)
                    RtServices.rtService.addLoyaltyCard(act.cardNumberInput.text.toString(), act.pinInput.text.toString())
                        .enqueue(MultiTypeHandler(4, act, dialog))
                }
            }
            3 -> {
                // With one card or none, nothing is sent to the server; a warning dialog is shown
                // instead.
                if (act.cards.size <= 1) {
                    val dialogView = LayoutInflater.from(act.requireActivity()).inflate(R.layout.dialog_done, null)
                    val dialogBuilder = AlertDialog.Builder(act.requireActivity()).setView(dialogView)
                    val dialog = dialogBuilder.create()
                    // A transparent window background leaves only the inflated layout's own
                    // background visible.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()
                    val dialogTitle = dialogView.findViewById<TextView>(com.instabug.all.R.id.message)
                    dialogTitle.text = act.getString(R.string.jalvivio_remove_warning)
                    val positiveButton = dialogView.findViewById<Button>(R.id.done1)
                    positiveButton.text = act.getString(R.string.change_email_button_ok)
                    // The OK button only dismisses the warning and sends no request.
                    positiveButton.setOnClickListener { dialog.dismiss() }
                } else {
                    // A selectedPosition of -1 means no selection and maps to the -1L sentinel;
                    // otherwise the id comes from the adapter's card at that position
                    // (selectedPosition 2 gives cards[2].id).
                    val selectedId = if (act.cardsAdapter.selectedPosition == -1) -1L else act.cardsAdapter.cards[act.cardsAdapter.selectedPosition].id
                    if (selectedId == -1L) {
                        Toast.makeText(act.requireActivity(), "Please select a card to disable!", Toast.LENGTH_SHORT).show()
                    } else {
                        val dialog = DialogHelper.createLoaderDialog(act.requireContext(), true)
                        // The card id is sent as its decimal string.
                        RtServices.rtService.deleteLoyaltyCard(selectedId.toString()).enqueue(Holder(4, act, dialog, false))
                    }
                }
            }
            else -> RtServices.rtService.resetLoyaltyAccount("").enqueue(ResponseCallback(18))
        }
    }
}
