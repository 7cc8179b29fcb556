/*
 * Inflates the one-time code screen and holds its code entry field, error text and resend text.
 * The root stays an uncast View, so the layout may use any root type.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_otp_verification.xml (OtpVerificationFragment). */
public final class FragmentOtpVerificationBinding implements ViewBinding {
    public final View root;
    public final EditText txtPinEntry;
    public final TextView errorText;
    public final TextView resendOtp;

    private FragmentOtpVerificationBinding(View root) {
        this.root = root;
        txtPinEntry = root.findViewById(R.id.txtPinEntry);
        errorText = root.findViewById(R.id.errorText);
        resendOtp = root.findViewById(R.id.resendOtp);
    }

    public static FragmentOtpVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The stored root is whatever inflate returns, which is the parent itself when attach is
        // true; the three lookups then search from that view.
        return new FragmentOtpVerificationBinding(inflater.inflate(R.layout.fragment_otp_verification, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
