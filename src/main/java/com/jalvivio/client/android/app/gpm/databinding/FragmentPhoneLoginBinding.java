/*
 * Inflates the phone login screen and holds the text input layout, the phone field and the
 * continue button. The root is kept as a plain View.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_phone_login.xml (PhoneLoginFragment). */
public final class FragmentPhoneLoginBinding implements ViewBinding {
    public final View root;
    public final TextInputLayout phoneInputLayout;
    /**
     * Typed as TextInputEditText, so the layout's etPhone must be that class or a subclass, or the
     * assignment's cast throws ClassCastException.
     */
    public final TextInputEditText etPhone;
    public final Button btnContinue;

    private FragmentPhoneLoginBinding(View root) {
        this.root = root;
        phoneInputLayout = root.findViewById(R.id.phoneInputLayout);
        etPhone = root.findViewById(R.id.etPhone);
        btnContinue = root.findViewById(R.id.btnContinue);
    }

    public static FragmentPhoneLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passes parent and attach straight to inflate; with attach true the stored root is the
        // parent, which inflate returns in that case, and the lookups search all of it.
        return new FragmentPhoneLoginBinding(inflater.inflate(R.layout.fragment_phone_login, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
