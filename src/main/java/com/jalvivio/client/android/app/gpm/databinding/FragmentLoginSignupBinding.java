/*
 * Binds an already-inflated email sign-in view, holding its title, instruction text, email field,
 * sign-up button, terms text and skip button. It has no inflate method, so the caller must inflate
 * the layout and hand its root to bind.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_login_signup.xml (email sign-in, LoginSignUpMainFragment). */
public final class FragmentLoginSignupBinding implements ViewBinding {
    public final View root;
    public final TextView tvLogin;
    public final TextView tvInstr;
    public final EditText etEmail;
    public final Button btnSignup;
    public final TextView tos;
    public final TextView btnSkip;

    private FragmentLoginSignupBinding(View root) {
        this.root = root;
        tvLogin = root.findViewById(R.id.tvLogin);
        tvInstr = root.findViewById(R.id.tvInstr);
        etEmail = root.findViewById(R.id.etEmail);
        btnSignup = root.findViewById(R.id.btnSignup);
        tos = root.findViewById(R.id.tos);
        btnSkip = root.findViewById(R.id.btnSkip);
    }

    public static FragmentLoginSignupBinding bind(View root) {
        // Takes any View with no cast or check; an id missing under that view leaves its field
        // null.
        return new FragmentLoginSignupBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
