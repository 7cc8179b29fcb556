/*
 * Hilt-style base for GameWebViewFragment that builds a dependency component on demand and injects
 * three fields when the fragment attaches. On attach, initContext wraps the base context, and then
 * injectMembers takes the component from generatedComponent and fills the subclass fields from
 * AppComponent providers. getContext and onGetLayoutInflater return wrapped contexts, so views and
 * view models resolve against this fragment's component. The hiltContext and membersInjected
 * fields ensure that wrapping and injection each happen once per instance.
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
import repository.GameRepository;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltFragmentBase extends AppFragment implements GeneratedComponentManager<Object> {
    /**
     * volatile so the double-checked creation in generatedComponent hands other threads a fully
     * built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper hiltContext;
    /**
     * Set from the Hilt flag in initContext; when true, getContext keeps returning the wrapper
     * even after the base context is gone.
     */
    public boolean injectionReady = false;
    public final Object componentLock = new Object();
    public boolean membersInjected = false;

    @Override
    public final Context getContext() {
        // Before attach, or after detach while injectionReady is false, there is no base context,
        // so the method returns null.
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
            // Double-checked locking: only the first caller creates the manager, and later calls
            // skip the lock.
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContext() {
        // Runs once; later calls keep the first wrapper, so the wrapped base context never changes
        // afterward.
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
        // Clones the inflater with a context wrapped for this fragment, so views inflated through
        // it can reach this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Injects the fragment's dependencies from the generated component, only once.
    public final void injectMembers() {
        // The flag is set before injecting, so a second attach pass does not overwrite the fields.
        if (!this.membersInjected) {
            this.membersInjected = true;
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            // This cast ties the base to GameWebViewFragment; any other subclass throws
            // ClassCastException here.
            GameWebViewFragment fragment = (GameWebViewFragment) this;
            GeneratedComponent generated = (GeneratedComponent) component;

            AppComponent mainComponent = generated.appComponent;
            // Builds a new GameRepository from the RtServices and LocationManager2 providers
            // instead of taking one from the component.
            fragment.gameRepository = new GameRepository((RtServices) mainComponent.rtServicesProvider.get(), (LocationManager2) mainComponent.locationManagerProvider.get());
            fragment.dataStoreManager = (LoyaltyPrefsRepository) mainComponent.loyaltyPrefsRepositoryProvider.get();
            // rtServicesProvider is read a second time here; whether it yields the same instance
            // as the repository's depends on the provider's scope.
            fragment.rtService = (RtServices) mainComponent.rtServicesProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when the fragment is attached again to an activity other
        // than the one behind the cached wrapper, because that wrapper would still point at the
        // old activity.
        Preconditions.checkState(this.hiltContext == null || FragmentComponentManager.findActivity(this.hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectMembers();
    }
}
