/*
 * Navigation directions for the phone-login to OTP-verification action. They carry a required
 * phone number string into the destination's Bundle, and equality and hashing use the number and
 * the action id.
 */
package app.login.listeners;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalvivio.client.android.app.gpm.R;

import java.util.HashMap;

public final class PhoneLoginToOtpDirections implements NavDirections {

    public final HashMap arguments = new HashMap();

    public PhoneLoginToOtpDirections(String phoneNumber) {
        // Rejects null at construction, so a newly built instance holds a non-null number.
        if (phoneNumber == null) {
            throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
        } else {
            arguments.put("phoneNumber", phoneNumber);
        }
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The constructor sets this key, so the bundle carries phoneNumber unless the public map
        // has been changed.
        if (arguments.containsKey("phoneNumber")){
            bundle.putString("phoneNumber", (String)arguments.get("phoneNumber"));
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_phoneLoginFragment_to_otpVerificationFragment;
    }

    public String getPhoneNumber() {
        // Returns the stored value as it is; the map is public, so callers can replace the value.
        return (String)arguments.get("phoneNumber");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }else {
            if (o == null){
                return false;
            }else if (getClass() != o.getClass()){
                return false;
            }else {
                PhoneLoginToOtpDirections that = (PhoneLoginToOtpDirections)o;
                if (arguments.containsKey("phoneNumber") != that.arguments.containsKey("phoneNumber")){
                    return false;
                }else {
                    // The null handling still covers a null value put into the public map after
                    // construction.
                    if (getPhoneNumber() != null){
                        if (!getPhoneNumber().equals(that.getPhoneNumber())){
                            return false;
                        }
                    }else if(that.getPhoneNumber() != null){
                        return false;
                    }
                    return true;
                }
            }
        }
    }

    @Override
    public int hashCode() {
        int phoneHash = getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0;
        // For the number "1", whose String hash is 49, this gives (31 + 49) * 31 + actionId = 2480
        // + actionId.
        return (31 + phoneHash) * 31 + getActionId();
    }

    @Override
    public String toString() {
        return "ActionPhoneLoginFragmentToOtpVerificationFragment(actionId=" + getActionId() + "){phoneNumber=" + getPhoneNumber() + "}";
    }
}
