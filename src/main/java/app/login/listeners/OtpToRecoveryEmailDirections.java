/*
 * Navigation directions for the OTP-verification to recovery-email action. They carry a
 * forceLoyalty flag that starts as false and reaches the destination as a Bundle boolean.
 */
package app.login.listeners;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.jalvivio.client.android.app.gpm.R;

import java.util.HashMap;

public final class OtpToRecoveryEmailDirections implements NavDirections {

    public final HashMap arguments = new HashMap();

    public OtpToRecoveryEmailDirections() {
        // Stored boxed in the map. getForceLoyalty unboxes it, so the key must keep a non-null
        // value.
        arguments.put("forceLoyalty", false);
    }


    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("forceLoyalty")){
            // The cast unboxes the value, so a null value here would throw NullPointerException.
            bundle.putBoolean("forceLoyalty", (Boolean)arguments.get("forceLoyalty"));
        }
        return bundle;
    }


    @Override
    public int getActionId() {
        return R.id.action_otpVerificationFragment_to_recoveryEmailFragment;
    }


    public boolean getForceLoyalty() {
        return (Boolean)arguments.get("forceLoyalty");
    }


    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }else {
            if (o == null){
                return false;
            }else if (this.getClass() != o.getClass()){
                return false;
            }else {
                OtpToRecoveryEmailDirections that = (OtpToRecoveryEmailDirections)o;
                if (arguments.containsKey("forceLoyalty") != that.arguments.containsKey("forceLoyalty")){
                    return false;
                }else {
                    // Compares the unboxed flags; at this point both sides agree on whether they
                    // hold the key.
                    return this.getForceLoyalty() == that.getForceLoyalty();
                }
            }
        }
    }


    @Override
    public int hashCode() {

        boolean forceLoyalty = getForceLoyalty();
        // false gives 31 * 31 + actionId = 961 + actionId, and true gives 32 * 31 + actionId = 992
        // + actionId.
        return (31 + (forceLoyalty ? 1 : 0)) * 31 + getActionId();
    }


    @Override
    public String toString() {
        return "ActionOtpVerificationFragmentToRecoveryEmailFragment(actionId=" + getActionId() + "){forceLoyalty=" + getForceLoyalty() + "}";
    }
}
