package app.diagnostics3

import android.widget.Button
import app.api.RtServices
import app.bugreport2.BugTaskHandler
import app.config4.DialogHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.torlarel.app.fragment.SupportFragment
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.ValidateEmailData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The support form's check-e-mail answer, which EmailFormClickListener builds: a valid address sends the
 * ticket. The merged class's other roles, a library's internals, stand in DiagnosticsRecorderLibraryKinds.
 */
class DiagnosticsRecorder : Callback<BaseResponse2<ValidateEmailData>> {

    @JvmField
    var fifth: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var first: Any? = null

    @JvmField
    var fourth: Any? = null

    constructor(fragment: SupportFragment, message: String?, note: String, category: String, email: String) {
        fifth = fragment
        first = message
        second = note
        third = category
        fourth = email
    }

    /**
     * On a valid email, first to fourth must hold the form strings. An empty extra field is sent
     * as null. The submit button is re-enabled only on the empty-body and invalid-email paths
     * here and in onFailure.
     */
    override fun onResponse(call: Call<BaseResponse2<ValidateEmailData>>, response: Response<BaseResponse2<ValidateEmailData>>) {
        val fragment = fifth as SupportFragment
        if (response.body() == null) {
            (fragment.binding.btnCheck as Button).isClickable = true
            return
        }
        if (((response.body() as BaseResponse2<*>).getData() as ValidateEmailData).status) {
            val firstArgument = first as String
            val secondArgument = second as String
            val thirdArgument = third as String
            val fourthArgument = fourth as String
            val dialog = DialogHelper.createLoaderDialog(fragment.requireContext(), true)
            val extra = (fragment.binding.roadTrip as TextInputEditText).editableText.toString()
            val service = RtServices.rtService
            service.submitSupportTicket(
                firstArgument, secondArgument, thirdArgument, fourthArgument, null,
                if (extra.isEmpty()) null else extra
            ).enqueue(BugTaskHandler(4, fragment, dialog))
            return
        }
        (fragment.binding.coupons_rec as TextInputLayout).error = "Please provide a valid email address."
        (fragment.binding.btnCheck as Button).isClickable = true
    }

    override fun onFailure(call: Call<BaseResponse2<ValidateEmailData>>, error: Throwable) {
        ((fifth as SupportFragment).binding.btnCheck as Button).isClickable = true
    }
}
