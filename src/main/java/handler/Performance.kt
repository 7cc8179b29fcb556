/*
 * Fills the edit-account form from a loyalty-profile response. On a non-success HTTP code or a
 * failed call it shows an error dialog instead. On success it copies each profile field into the
 * fragment's views and sets the confirm checkbox from the promo value. target is cast to
 * EditAccountFragment in both callbacks, and kind is not read.
 */
package handler

import app.config4.DialogHelper
import app.support2.ResponseErrors
import com.torlarel.app.fragment.EditAccountFragment
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.LoyaltyProfile
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The answer to the loyalty profile load; [kind] 7 fills the edit-account form ([target]) with the
 * stored profile, or shows why it could not be read.
 */
class Performance(val target: Any?, val kind: Int) : Callback<BaseResponse2<LoyaltyProfile>> {
    override fun onResponse(call: Call<BaseResponse2<LoyaltyProfile>>, response: Response<BaseResponse2<LoyaltyProfile>>) {
        val fragment = target as EditAccountFragment
        if (!response.isSuccessful) {
            DialogHelper.showErrorDialog(fragment.context, ResponseErrors.parse(response).responseStatus)
            return
        }
        // A successful response with no body or no data leaves the form untouched.
        val profile = response.body()?.getData() ?: return
        fragment.titleSpinner.setText(profile.title, false)
        fragment.firstNameField.setText(profile.first)
        fragment.lastNameField.setText(profile.last)
        fragment.addressField.setText(profile.address)
        fragment.cityField.setText(profile.city)
        fragment.stateField.setText(profile.state, false)
        fragment.zipcodeField.setText(profile.zip)
        fragment.phoneField.setText(profile.contactPhone)
        fragment.emailField.setText(profile.contactEmail)
        fragment.dobField.setText(profile.birthday)
        // A null promo keeps the earlier pendingState. The box is checked only when pendingState
        // is exactly "1", so promo "0" unchecks it.
        fragment.pendingState = profile.promo ?: fragment.pendingState
        fragment.confirmCheckBox.isChecked = fragment.pendingState == "1"
    }

    override fun onFailure(call: Call<BaseResponse2<LoyaltyProfile>>, t: Throwable) {
        DialogHelper.showErrorDialog((target as EditAccountFragment).context, t.localizedMessage ?: t.toString())
    }
}
