/*
 * Handles the result of a Retrofit call that returns a BaseResponse, with kind choosing which
 * screen's flow runs. Kind 3 pairs an EditAccountFragment with an optional progress dialog:
 * success shows a bottom sheet whose texts come from the PrefsStore loyalty config, and an HTTP
 * error shows an error dialog built from the parsed response status. Kind 4 pairs a
 * SupportFragment with a required dialog: on any response it shows a SupportSuccessFragment when
 * an AboutFragment2 is found, then re-enables the submit button. Callers must set primary and
 * secondary to these types before the call is enqueued, because both methods cast them directly.
 */
package app.bugreport2

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.activity.callbacks.MainActivityListener
import app.config4.DialogHelper
import app.config4.PrefsStore
import app.config4.TransitionStyle
import app.support2.ResponseErrors
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.AboutFragment2
import com.torlarel.app.fragment.DismissClickListener
import com.torlarel.app.fragment.EditAccountFragment
import com.torlarel.app.fragment.SupportFragment
import com.torlarel.app.fragment.SupportSuccessFragment
import com.torlarel.app.model.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Shared callback implementation; [kind] selects which behaviour each method runs.
class BugTaskHandler : Callback<BaseResponse> {
    /**
     * Any value other than 3 or 4 makes both callbacks do nothing.
     */
    @JvmField
    val kind: Int
    /**
     * This is the fragment being updated: an EditAccountFragment for kind 3 and a SupportFragment
     * for kind 4.
     */
    @JvmField
    var primary: Any? = null
    /**
     * This is the progress dialog. It may be null for kind 3, but for kind 4 it must be non-null,
     * since it is cast without a null check.
     */
    @JvmField
    var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Stores the first object argument in secondary and the second in primary, so callers pass the
     * dialog first and the fragment second.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, marker: Boolean) {
        this.kind = kind
        this.secondary = primary
        this.primary = secondary
    }

    /**
     * Leaves both references null, so this form cannot serve kinds 3 or 4, whose non-null fragment
     * casts would throw.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kinds 3 and 4 drive UI.
     */
    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        when (this.kind) {
            3 -> {
                val fragment = this.primary as EditAccountFragment
                // Only an HTTP 2xx status counts as success here, and the response body is never
                // read.
                if (response.isSuccessful) {
                    val progressDialog = this.secondary as Dialog?
                    progressDialog?.cancel()
                    val view = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_done, null)
                    val dialog = BottomSheetDialog(fragment.requireActivity(), R.style.AppBottomSheetDialogTheme)
                    dialog.setContentView(view)
                    // The fragment must still be attached, because the activity is dereferenced
                    // with !!.
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(fragment.activity!!.resources.getColor(R.color.RT_MAIN_BACKGROUND_95)))
                    dialog.show()
                    val messageView = view.findViewById<TextView>(R.id.message)
                    view.findViewById<TextView>(R.id.title).text =
                        PrefsStore.getLoyaltyConfig().submitManageAlertSubject
                    messageView.text = PrefsStore.getLoyaltyConfig().submitManageAlertBody
                    val doneButton = view.findViewById<Button>(R.id.done1)
                    doneButton.text = fragment.getString(R.string.change_email_button_ok)
                    doneButton.setOnClickListener(DismissClickListener(dialog, 0))
                } else {
                    (this.secondary as Dialog?)?.cancel()
                    // Only the parsed status is passed on, and the error dialog chooses its text
                    // from that status.
                    val responseStatus = ResponseErrors.parse(response).responseStatus
                    DialogHelper.showErrorDialog(fragment.context, responseStatus)
                }
            }
            4 -> {
                (this.secondary as Dialog).cancel()
                var supportFragment: Fragment? = null
                val requestFragment = this.primary as SupportFragment
                val context = requestFragment.requireActivity() as com.torlarel.app.activity.MainActivity
                // Checks the current fragment first, then the top fragment. If neither is an
                // AboutFragment2, no success screen is shown.
                if (context.getCurrentFragment() is AboutFragment2) {
                    supportFragment = context.getCurrentFragment() as AboutFragment2
                } else if (context.getTopFragment() is AboutFragment2) {
                    supportFragment = context.getTopFragment() as AboutFragment2
                }
                if (supportFragment != null) {
                    // Pops the latest child back-stack entry of AboutFragment2 before the success
                    // screen slides in.
                    supportFragment.childFragmentManager.popBackStack()
                    val email = PrefsStore.getUser()?.userData?.email
                    val doneListener = MainActivityListener(context, 4)
                    val successFragment = SupportSuccessFragment()
                    // Carries the stored user's email, which is null when no user is saved.
                    successFragment.tag = email
                    successFragment.host = doneListener
                    context.showFragment(successFragment, "support_succ_fragment", TransitionStyle.SlideUp_Hold)
                }
                (requestFragment.binding.btnCheck as Button).isClickable = true
            }
        }
    }

    /**
     * Mirrors onResponse. Kinds 3 and 4 only dismiss the dialog, and kind 4 also re-enables
     * submit.
     */
    override fun onFailure(call: Call<BaseResponse>, th: Throwable) {
        // Retrofit calls this only when no HTTP response arrives, such as on network errors. HTTP
        // error statuses go to onResponse instead.
        when (this.kind) {
            3 -> {
                val dialog = this.secondary as Dialog?
                dialog?.cancel()
            }
            4 -> {
                (this.secondary as Dialog).cancel()
                ((this.primary as SupportFragment).binding.btnCheck as Button).isClickable = true
            }
        }
    }
}
