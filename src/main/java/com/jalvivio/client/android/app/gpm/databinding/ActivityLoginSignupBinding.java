/*
 * Inflates the sign-up host layout and holds its toolbar, logos, title, quit text, navigation host
 * and loader as fields, so callers look each view up only once; inflate is the only way to build
 * it.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;

/** View binding of activity_login_signup, the sign-up host screen. */
public final class ActivityLoginSignupBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Toolbar toolbar;
    public final ImageView ivBack;
    public final ImageView appLogo;
    public final ImageView cardLogo;
    public final TextView pageTitleText;
    public final TextView quit;
    public final FragmentContainerView navHostFragment;
    public final View loader;

    /**
     * Each lookup is a findViewById on the inflated root, so a view whose id is missing from the
     * layout leaves its field null instead of failing here.
     */
    private ActivityLoginSignupBinding(ConstraintLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        ivBack = root.findViewById(R.id.iv_back);
        appLogo = root.findViewById(R.id.app_logo);
        cardLogo = root.findViewById(R.id.card_logo);
        pageTitleText = root.findViewById(R.id.page_title);
        quit = root.findViewById(R.id.quit);
        navHostFragment = root.findViewById(R.id.nav_host_fragment);
        loader = root.findViewById(R.id.loader);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ActivityLoginSignupBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, so the root gets no parent layout params; the
        // cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new ActivityLoginSignupBinding((ConstraintLayout) inflater.inflate(R.layout.activity_login_signup, null, false));
    }
}
