/*
 * Inflates the newer one-time code screen: the same code entry, error and resend views as
 * FragmentOtpVerificationBinding, plus a back button, an image named animation and a subtitle. The
 * root stays an uncast View.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_otp_verification_v4.xml (OtpVerificationV4Fragment). */
public final class FragmentOtpVerificationV4Binding implements ViewBinding {
    public final View root;
    public final ImageView back;
    /**
     * Typed as ImageView, unlike the Lottie views of the discounts list; the layout's view with
     * this id must be an ImageView, or the assignment's cast throws ClassCastException.
     */
    public final ImageView animation;
    public final TextView subTitle;
    public final EditText txtPinEntry;
    public final TextView errorText;
    public final TextView resendOtp;

    private FragmentOtpVerificationV4Binding(View root) {
        this.root = root;
        back = root.findViewById(R.id.back);
        animation = root.findViewById(R.id.animation);
        subTitle = root.findViewById(R.id.subTitle);
        txtPinEntry = root.findViewById(R.id.txtPinEntry);
        errorText = root.findViewById(R.id.errorText);
        resendOtp = root.findViewById(R.id.resendOtp);
    }

    public static FragmentOtpVerificationV4Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentOtpVerificationV4Binding(inflater.inflate(R.layout.fragment_otp_verification_v4, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
