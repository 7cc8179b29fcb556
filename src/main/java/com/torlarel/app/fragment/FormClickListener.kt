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
                fragment.state.showDropDown()
            }
            else -> {
                val dialog = DialogHelper.createLoaderDialog(fragment.requireContext(), true)

                RtServices.rtService.updateLoyaltyProfile(
                    fragment.titleSpinner.text.toString(),
                    fragment.firstName.text.toString(),
                    fragment.lastName.text.toString(),
                    fragment.address.text.toString(),
                    fragment.city.text.toString(),
                    fragment.state.text.toString(),
                    fragment.zipcode.text.toString(),
                    fragment.phone.text.toString(),
                    fragment.email.text.toString(),
                    fragment.dateOfBirth.text.toString(),
                    fragment.pendingState
                )
                    .l(BugTaskHandler(3, fragment, dialog))
            }
        }
    }
}
