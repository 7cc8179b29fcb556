package com.torlarel.app.fragment

import android.app.Dialog
import android.util.Patterns
import app.activity.callbacks.MainActivityListener
import app.config4.PrefsStore
import app.config4.TransitionStyle
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.BaseResponse
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import androidx.core.view.isVisible
import app.api.RtServices
import app.config4.DialogHelper
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.ValidateEmailData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EmailFormClickListener(
        private val supportFragment: SupportFragment,
        private val field: Int,
):View.OnClickListener{
    override fun onClick(v: View) {
        // Values 0 to 2 only clear the error on one field; any other value validates and submits
        // the form.
        when(field){
            0->{
                (supportFragment.binding.coupons_rec as TextInputLayout).error = null
            }
            1->{
                (supportFragment.binding.flash as TextInputEditText).error=null
            }
            2->{
                (supportFragment.binding.couponsSubHeader as TextInputLayout).error = null
            }
            else->{
                val message  = supportFragment.issueTitle
                val note = (supportFragment.binding.flash as TextInputEditText).editableText.toString()
                val category = (supportFragment.binding.drive as AutoCompleteTextView).text.toString()
                (supportFragment.binding.btnCheck as Button).isClickable = false
                // Every check runs instead of returning early, so all invalid fields show their
                // errors at once.
                var proceed = true
                val isValidEmail = Patterns.EMAIL_ADDRESS
                val emailString = (supportFragment.binding.coupons_container as TextInputEditText).editableText.toString().trim()
                // An empty string fails the pattern too, so the empty case is told apart inside
                // this branch.
                if(!isValidEmail.matcher(emailString).matches()){
                    if(emailString.isEmpty()) {
                        (supportFragment.binding.coupons_rec as TextInputLayout).error = "Field cannot be empty"
                    }
                    else
                    {
                        (supportFragment.binding.coupons_rec as TextInputLayout).error = "Please provide a valid email address."
                    }
                    proceed = false
                }
                // The error is always set, but a hidden category field never blocks submission.
                if(category.isEmpty()){
                    (supportFragment.binding.couponsSubHeader as TextInputLayout).error = "Field cannot be empty"
                    if((supportFragment.binding.couponsSubHeader as TextInputLayout).isVisible) {
                        proceed = false
                    }
                }
                if(note.isEmpty()){
                    (supportFragment.binding.previewView as TextInputLayout).error = "Field cannot be empty"
                    proceed = false
                }
                if(!proceed){
                    (supportFragment.binding.btnCheck as Button).isClickable = true
                    return
                }
                // Asynchronous; the answer (diagnostics3/DiagnosticsRecorder's check-e-mail body, a
                // merged class not in the build) sends the ticket once the address is valid.
                RtServices.rtService.checkEmail(emailString).enqueue(object : Callback<BaseResponse2<ValidateEmailData>> {
                    override fun onResponse(call: Call<BaseResponse2<ValidateEmailData>>, response: Response<BaseResponse2<ValidateEmailData>>) {
                        if (response.body()?.getData()?.status == true) {
                            val dialog = DialogHelper.createLoaderDialog(supportFragment.requireContext(), true)!!
                            dialog.show()
                            val store = ((supportFragment.binding.roadTrip as TextInputEditText).editableText.toString())
                            RtServices.rtService.submitSupportTicket(message, note, category, emailString, null, if (store.isEmpty()) null else store)
                                .enqueue(SupportTicketAnswer(supportFragment, dialog))
                            return
                        }
                        (supportFragment.binding.coupons_rec as TextInputLayout).error = "Please provide a valid email address."
                        (supportFragment.binding.btnCheck as Button).isClickable = true
                    }

                    override fun onFailure(call: Call<BaseResponse2<ValidateEmailData>>, t: Throwable) {
                        (supportFragment.binding.btnCheck as Button).isClickable = true
                    }
                })

            }
        }
    }
}

/**
 * The ticket's answer (bugreport2/BugTaskHandler 4, a merged class not in the build): the support
 * screen's form closes and the success screen shows; the submit button works again either way.
 */
private class SupportTicketAnswer(val requestFragment: SupportFragment, val dialog: Dialog) : Callback<BaseResponse> {
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        dialog.cancel()
        val context = requestFragment.requireActivity() as MainActivity
        // The support container may be the current fragment or the top one, and the current
        // fragment is checked first.
        val supportFragment = context.getCurrentFragment() as? AboutFragment2 ?: context.getTopFragment() as? AboutFragment2
        if (supportFragment != null) {
            supportFragment.childFragmentManager.popBackStack()
            val successFragment = SupportSuccessFragment()
            successFragment.tag = PrefsStore.getUser()?.userData?.email
            successFragment.host = MainActivityListener(context, 4)
            context.showFragment(successFragment, "support_succ_fragment", TransitionStyle.SlideUp_Hold)
        }
        (requestFragment.binding.btnCheck as Button).isClickable = true
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        dialog.cancel()
        (requestFragment.binding.btnCheck as Button).isClickable = true
    }
}
