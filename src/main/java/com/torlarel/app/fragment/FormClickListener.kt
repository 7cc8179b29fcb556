/*
 * Handles taps on the account edit form according to kind. Kind 0 opens the title dropdown and
 * kind 1 opens the state dropdown. Any other kind submits the form to updateLoyaltyProfile.
 */
package com.torlarel.app.fragment

import android.view.View
import app.api.RtServices
import app.bugreport2.BugTaskHandler
import app.config4.DialogHelper

class FormClickListener(
    val fragment: EditAccountFragment,
val kind: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.titleSpinner.showDropDown()
            }
            1 -> {
                fragment.stateField.showDropDown()
            }
            else -> {
                // A loader dialog is created first and passed to the BugTaskHandler (kind 3),
                // which receives the response. The fields' current text is read at tap time, in
                // the order updateLoyaltyProfile takes them, followed by the fragment's
                // pendingState.
                val dialog = DialogHelper.createLoaderDialog(fragment.requireContext(), true)

                RtServices.rtService.updateLoyaltyProfile(
                    fragment.titleSpinner.text.toString(),
                    fragment.firstNameField.text.toString(),
                    fragment.lastNameField.text.toString(),
                    fragment.addressField.text.toString(),
                    fragment.cityField.text.toString(),
                    fragment.stateField.text.toString(),
                    fragment.zipcodeField.text.toString(),
                    fragment.phoneField.text.toString(),
                    fragment.emailField.text.toString(),
                    fragment.dobField.text.toString(),
                    fragment.pendingState
                )
                    .enqueue(BugTaskHandler(3, fragment, dialog))
            }
        }
    }
}
