/*
 * A support request form with an email field, a store address field, an optional issue dropdown
 * and a message box, plus a themed continue button. The host sets selectedCategory and
 * issueOptions before the view is created. onViewCreated uses them for the placeholders and
 * dropdown entries, and hands each field's click to EmailFormClickListener with its own action
 * code. Dependency injection is wired by hand in the Hilt style: onAttach builds a component
 * context wrapper and injects once, and both getContext and the layout inflater hand out that
 * wrapper.
 */
package com.torlarel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.api.RtServices;
import app.binding.ScreenBinding;
import app.activity.callbacks.MainActivityListener;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.config4.AppConfig;
import app.factory.AppComponent;
import app.factory.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import app.location.LocationManager2;
import androidx.viewbinding.ViewBindings;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.FeedbackCategory;

import java.util.List;

public class SupportFragment extends Fragment implements GeneratedComponentManager<Object> {

    public RtServices configRepository;

    public MainActivityListener analytics;

    public ScreenBinding binding;

    public String issueTitle;

    /**
     * Must be non-null before onViewCreated, which reads its placeholders without a null check.
     */
    public FeedbackCategory selectedCategory;

    /**
     * A raw list given to an ArrayAdapter<String>, which shows each element's toString(); a null
     * or empty list hides the issue dropdown.
     */
    public List issueOptions;
    /**
     * Copied from FragmentGetContextFix when the wrapper is built; when true, getContext still
     * returns the wrapper after the fragment is detached.
     */
    public boolean injected = false;
    /**
     * volatile so that the double-checked locking in generatedComponent publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public ViewComponentManager.FragmentContextWrapper componentContext;
    public final Object componentLock = new Object();
    /**
     * Guards injectDependencies, which both onAttach overloads call, so injection runs only once.
     */
    public boolean hiltInjected = false;


    @Override
    public final Context getContext() {
        // Returns null only when detached while the fix flag is false. injected becomes true only
        // inside initComponentContext, which sets componentContext at the same time, so when the
        // base context is null the wrapper already exists.
        if (super.getContext() == null && !injected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models requested by this fragment go through
        // DefaultViewModelFactories.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock, since another thread may have created the manager
                // between the first check and taking the lock.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            // Built once from the base context; later calls reuse it.
            componentContext = (ViewComponentManager.FragmentContextWrapper) FragmentComponentManager.createContextWrapper(super.getContext(), this);
            injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs first so that super.getContext() is non-null for the wrapper. In
        // androidx it also calls onAttach(Activity) when an activity hosts the fragment, and that
        // overload then does the wrapping and injection, so these two calls find the work already
        // done.
        super.onAttach(context);
        initComponentContext();
        injectDependencies();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_support, container, false);
        // i holds the id being looked up, so the exception after the chain names the first view
        // not found. For example, a missing message box leaves i at R.id.edt_message.
        int i = R.id.btnContinue;
        Button button = ViewBindings.findChildViewById(inflate, R.id.btnContinue);
        if (button != null) {
            i = R.id.edt_email;
            TextInputEditText textInputEditText = ViewBindings.findChildViewById(inflate, R.id.edt_email);
            if (textInputEditText != null) {
                i = R.id.edt_email_container;
                TextInputLayout textInputLayout = ViewBindings.findChildViewById(inflate, R.id.edt_email_container);
                if (textInputLayout != null) {
                    i = R.id.edt_issue_container;
                    TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(inflate, R.id.edt_issue_container);
                    if (textInputLayout2 != null) {
                        i = R.id.edt_issue_dropdown;
                        AutoCompleteTextView autoCompleteTextView = ViewBindings.findChildViewById(inflate, R.id.edt_issue_dropdown);
                        if (autoCompleteTextView != null) {
                            i = R.id.edt_message;
                            TextInputEditText textInputEditText2 = ViewBindings.findChildViewById(inflate, R.id.edt_message);
                            if (textInputEditText2 != null) {
                                i = R.id.edt_msg_container;
                                TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(inflate, R.id.edt_msg_container);
                                if (textInputLayout3 != null) {
                                    i = com.instabug.all.R.id.scrollView;
                                    ScrollView scrollView = ViewBindings.findChildViewById(inflate, com.instabug.all.R.id.scrollView);
                                    if (scrollView != null) {
                                        i = R.id.storeAddress;
                                        TextInputEditText textInputEditText3 = ViewBindings.findChildViewById(inflate, R.id.storeAddress);
                                        if (textInputEditText3 != null) {
                                            i = R.id.storeAddressContainer;
                                            TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(inflate, R.id.storeAddressContainer);
                                            if (textInputLayout4 != null) {
                                                // The order of these views decides which
                                                // ScreenBinding field each one lands in;
                                                // onViewCreated casts those fields back according to
                                                // that order.
                                                binding = new ScreenBinding((ConstraintLayout) inflate, (View) button, textInputEditText, textInputLayout, textInputLayout2, autoCompleteTextView, textInputEditText2, textInputLayout3, textInputEditText3, textInputLayout4, 4);
                                                return inflate;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the destroyed views from being held; the binding is valid
        // again only after the next onCreateView.
        binding = null;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superInflater = super.onGetLayoutInflater(bundle);
        // Cloning the inflater with the component wrapper means views inflated for this fragment
        // see the wrapped context.
        return superInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superInflater, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // With options, the dropdown lists them one per line; with none, the whole issue container
        // is hidden instead.
        if (issueOptions != null && !issueOptions.isEmpty()) {

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, issueOptions);

            AutoCompleteTextView autoField = (AutoCompleteTextView) binding.drive;
            autoField.setAdapter(adapter);
        } else {
            // Hide category
            TextInputLayout autoField = (TextInputLayout) binding.couponsSubHeader;

            autoField.setVisibility(View.GONE);
        }

        // Each placeholder replaces the layout's hint only when the category supplies one; a null
        // leaves the layout's default.
        if (selectedCategory.getEmail_placeholder() != null) {
            TextInputLayout email = (TextInputLayout) binding.coupons_rec;

            // Set email placeholder
            email.setHint(selectedCategory.getEmail_placeholder());
        }

        if (selectedCategory.getStore_address_placeholder() != null) {
            TextInputLayout store = (TextInputLayout) binding.subContainer;

            // Set store placeholder
            store.setHint(selectedCategory.getStore_address_placeholder());
        }

        if (selectedCategory.getIssue_option_placeholder() != null) {
            TextInputLayout option = (TextInputLayout) binding.couponsSubHeader;

            // Set option placeholder
            option.setHint(selectedCategory.getIssue_option_placeholder());
        }

        if (selectedCategory.getIssue_body_placeholder() != null) {
            TextInputEditText message = (TextInputEditText) binding.flash;

            // Set message placeholder
            message.setHint(selectedCategory.getIssue_body_placeholder());
        }

        ((TextInputEditText) binding.coupons_container).setOnClickListener(new EmailFormClickListener(this, 0));
        ((TextInputEditText) binding.flash).setOnClickListener(new EmailFormClickListener(this, 1));
        ((AutoCompleteTextView) binding.drive).setOnClickListener(new EmailFormClickListener(this, 2));

        Button button = (Button) binding.btnCheck;

        // The continue button's background must be a GradientDrawable for this cast. Its fill
        // becomes the theme color, and parseColor throws IllegalArgumentException on an unreadable
        // color.
        GradientDrawable drawable = (GradientDrawable) button.getBackground();
        drawable.setColor(Color.parseColor(AppConfig.themeColor));

        // Set listener for continue button
        button.setOnClickListener(new EmailFormClickListener(this, 3));
    }

    /**
     * Resolves dependencies from the generated app component's providers and stores the config
     * repository; the flag keeps repeated onAttach calls from resolving them again.
     */
    public final void injectDependencies() {
        if (!hiltInjected) {
            hiltInjected = true;
            AppComponent component = ((GeneratedComponent) generatedComponent()).appComponent;
            LocationManager2 locationManager = (LocationManager2) component.locationManagerProvider.get();
            configRepository = (RtServices) component.rtServicesProvider.get();
        }
    }

    /**
     * Fails with IllegalStateException if the fragment is attached again to a different activity
     * than the one its wrapper was built for, as would happen to a retained fragment.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ViewComponentManager.FragmentContextWrapper contextWrapper = componentContext;
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectDependencies();
    }
}
