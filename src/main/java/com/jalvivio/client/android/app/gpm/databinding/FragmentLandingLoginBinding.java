/*
 * Inflates the login landing layout and holds its icon, the rewards and SMS login buttons, the SMS
 * prompt, the terms text and the skip text. The root is kept as a plain View, so no cast limits
 * the layout's root type.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_landing_login.xml (LoginLandingFragment). */
public final class FragmentLandingLoginBinding implements ViewBinding {
    public final View root;
    public final ImageView icon;
    public final Button loginRewards;
    public final TextView verifyWithSms;
    public final Button smsLogin;
    public final TextView tos;
    public final TextView skip;

    private FragmentLandingLoginBinding(View root) {
        this.root = root;
        icon = root.findViewById(R.id.icon);
        loginRewards = root.findViewById(R.id.loginRewards);
        verifyWithSms = root.findViewById(R.id.verifyWithSms);
        smsLogin = root.findViewById(R.id.smsLogin);
        tos = root.findViewById(R.id.tos);
        skip = root.findViewById(R.id.skip);
    }

    public static FragmentLandingLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attach true, inflate returns the parent rather than the new layout, so the stored
        // root is the parent and every lookup searches the whole parent.
        return new FragmentLandingLoginBinding(inflater.inflate(R.layout.fragment_landing_login, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
