package com.torlarel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import checks.PreconditionChecks;
import components.GeneratedComponentManager;
import app.factory.AppComponent;
import app.factory.GeneratedComponent;
import location.LocationManager2;
import app.store.LoyaltyPrefsRepository;
import managers.ComponentContextWrapper;
import managers.ComponentManager;
import app.api.RtServices;
import app.support2.DeviceUtils;
import app.support2.ViewModelFactoryWrapper;

/**
 * Builds the generated component and fills the dependency fields on attach. The only subclass that
 * works is GameWebViewFragment, because injectMembers casts this to that type.
 */
public abstract class HiltFragmentBase extends AppFragment implements GeneratedComponentManager {
    public volatile ComponentManager componentManager;
    public ComponentContextWrapper hiltContext;
    public boolean injectionReady = false;
    public final Object componentLock = new Object();
    public boolean membersInjected = false;

    @Override
    public final Context getContext() {
        // Hands out the component-wrapped context instead of the raw one. Before attach it returns
        // null unless initContext has set injectionReady.
        if (super.getContext() != null || this.injectionReady) {
            initContext();
            return this.hiltContext;
        }
        return null;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. Because componentManager is volatile, another thread never sees
        // a half-built manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContext() {
        // The wrapper is made once. Later calls keep the first wrapper even if the base context
        // has changed.
        if (this.hiltContext == null) {
            Context base = super.getContext();
            this.hiltContext = new ComponentContextWrapper(base, this);
            this.injectionReady = DeviceUtils.isGetContextFixDisabled(super.getContext());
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
        // Views inflated through this inflater see the component context, not the bare one.
        return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
    }

    // Injects the fragment's dependencies from the generated component, only once.
    public final void injectMembers() {
        // Both onAttach overloads call this, so the flag makes the second call a no-op. The flag
        // is set before the providers run, so if a provider throws, injection is not retried.
        if (!this.membersInjected) {
            this.membersInjected = true;
            FragmentComponent component = (FragmentComponent) this.generatedComponent();
            GameWebViewFragment fragment = (GameWebViewFragment) this;
            GeneratedComponent generated = (GeneratedComponent) component;

            AppComponent mainComponent = generated.appComponent;
            fragment.navigator = (LocationManager2) mainComponent.locationManagerProvider.get();
            fragment.dataStoreManager = (LoyaltyPrefsRepository) mainComponent.loyaltyPrefsProvider.get();
            fragment.rtServiceHolder = (RtServices) mainComponent.rtServicesProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects a re-attach to a different activity. The wrapper built on the first attach would
        // still point at the old activity.
        PreconditionChecks.checkState(this.hiltContext == null || ComponentManager.findActivity(this.hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectMembers();
    }
}
