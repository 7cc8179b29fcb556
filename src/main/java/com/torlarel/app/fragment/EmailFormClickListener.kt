/*
 * Handles clicks and focus-style resets for a support email form. The field index picks the
 * behaviour. Values 0, 1 and 2 only clear the error shown on the email, note or category layout.
 * Any other value validates the email, note and category fields against the fragment's binding. If
 * all checks pass, it sends an email check request, and its callback receives the fragment, issue
 * title, note, category and email.
 */
package com.torlarel.app.fragment

import android.util.Patterns
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import androidx.core.view.isVisible
import app.api.RtServices
import app.diagnostics3.DiagnosticsRecorder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class EmailFormClickListener(
        private val supportFragment: SupportFragment,
        private val field: Int,
):View.OnClickListener{
    override fun onClick(v: View) {
        // Only 0, 1 and 2 are treated as clear-error actions, so every other field value,
        // including negatives, runs the submit path.
        when(field){
            0->{
                (supportFragment.binding.coupons_rec as TextInputLayout).error = null
            }
            1->{
                (supportFragment.binding.previewView as TextInputLayout).error=null
            }
            2->{
                (supportFragment.binding.couponsSubHeader as TextInputLayout).error = null
            }
            else->{
                val message  = supportFragment.issueTitle
                val note = (supportFragment.binding.flash as TextInputEditText).editableText.toString()
                val category = (supportFragment.binding.drive as AutoCompleteTextView).text.toString()
                (supportFragment.binding.btnCheck as Button).isClickable = false
                // Every check runs even after one fails, so all field errors appear together
                // rather than only the first.
                var proceed = true
                val isValidEmail = Patterns.EMAIL_ADDRESS
                val emailString = (supportFragment.binding.coupons_container as TextInputEditText).editableText.toString().trim()
                // An empty string also fails the email pattern, so the inner check only chooses
                // which error message to show.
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
                if(category.isEmpty()){
                    (supportFragment.binding.couponsSubHeader as TextInputLayout).error = "Field cannot be empty"
                    // A blank category always gets an error message, but it blocks submission only
                    // when its layout is visible. A hidden category field lets the form go through
                    // empty.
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
                // The request runs asynchronously; DiagnosticsRecorder handles the response with
                // the values captured above.
                RtServices.rtService.checkEmail(emailString).enqueue(
                    DiagnosticsRecorder(
                        supportFragment,
                        message,
                        note,
                        category,
                        emailString
                    )
                )

            }
        }
    }
}

