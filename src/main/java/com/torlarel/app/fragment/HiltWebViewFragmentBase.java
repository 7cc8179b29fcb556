/*
 * Hilt-style base for RTWebViewFragment that builds the fragment component on first use and copies
 * three dependencies into the subclass when it attaches. Attach wraps the context once through
 * initContext and then calls injectMembers, which reads providers from AppComponent via
 * generatedComponent. getContext and the layout inflater hand out wrapped contexts tied to this
 * fragment. The componentLock, hiltContext and membersInjected fields make creation, wrapping and
 * injection one-time per instance.
 */
package com.torlarel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import app.factory.AppComponent;
import app.factory.GeneratedComponent;
import app.location.LocationManager2;
import app.store.LoyaltyPrefsRepository;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.api.RtServices;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltWebViewFragmentBase extends AppFragment implements GeneratedComponentManager<Object> {
    /**
     * volatile so a manager created under the lock is seen fully built by threads that skip the
     * lock.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper hiltContext;
    /**
     * Filled from the Hilt flag in initContext; when true, getContext still returns the wrapper
     * after the base context is gone.
     */
    public boolean injectionReady = false;
    public final Object componentLock = new Object();
    public boolean membersInjected = false;

    @Override
    public final Context getContext() {
        // Without a base context and with injectionReady false, for example before attach, the
        // method returns null.
        if (super.getContext() != null || this.injectionReady) {
            initContext();
            return this.hiltContext;
        }
        return null;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            // Only the first caller creates the manager; the second null check stops a thread that
            // waited on the lock from replacing it.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContext() {
        // The first wrapper is kept for the life of the instance, so re-attaching does not rebuild
        // it.
        if (this.hiltContext == null) {
            Context base = super.getContext();
            this.hiltContext = FragmentComponentManager.createContextWrapper(base, this);
            this.injectionReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectMembers();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context wrapped for this fragment rather than the plain
        // activity context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the web view fragment's dependencies from the generated component, only once.
    public final void injectMembers() {
        if (!this.membersInjected) {
            // Setting the flag before the work keeps a second attach pass from reassigning the
            // fields.
            this.membersInjected = true;
            ComponentProvider component = (ComponentProvider) this.generatedComponent();
            // This cast binds the base to RTWebViewFragment; any other subclass throws
            // ClassCastException.
            RTWebViewFragment fragment = (RTWebViewFragment) this;
            GeneratedComponent generated = (GeneratedComponent) component;

            AppComponent mainComponent = generated.appComponent;
            // Unlike the game fragment base, the location manager is injected directly rather than
            // wrapped in a repository.
            fragment.locationManager = (LocationManager2) mainComponent.locationManagerProvider.get();
            fragment.dataStoreManager = (LoyaltyPrefsRepository) mainComponent.loyaltyPrefsRepositoryProvider.get();
            fragment.rtService = (RtServices) mainComponent.rtServicesProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if the fragment is re-attached to a different activity than
        // the one its cached wrapper came from.
        Preconditions.checkState(this.hiltContext == null || FragmentComponentManager.findActivity(this.hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectMembers();
    }
}
