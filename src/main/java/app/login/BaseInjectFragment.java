package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.factory.AppComponent;
import app.factory.GeneratedComponent;

import app.di.ComponentProvider;
import app.di.fragment.ComponentContextWrapper;
import app.di.fragment.ComponentManager;

import app.location.LocationRepository;

import app.preconditions.PreconditionChecks;

import app.store.LoyaltyPrefsRepository;

import app.api.RtServices;

import app.support2.DeviceUtils;
import app.support2.ViewModelFactoryWrapper;

import com.torlarel.app.fragment.AppFragment;

public abstract class BaseInjectFragment extends AppFragment implements ComponentProvider {
    public ComponentContextWrapper contextWrapper;
    public volatile ComponentManager componentManager;
    public boolean contextChecked = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Returns null only while the base context is null and contextChecked is false. Otherwise
        // callers get the component wrapper, which is created on demand.
        if (super.getContext() == null && !this.contextChecked) {
            return null;
        } else {
            this.ensureContextWrapper();
            return this.contextWrapper;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        return ViewModelFactoryWrapper.wrap(this, factory);
    }

    @Override
    public final Object getComponent() {
        // Double-checked creation. componentManager is volatile and is built under componentLock,
        // so concurrent callers share one instance.
        if (this.componentManager == null) {
            var lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }

        return this.componentManager.getComponent();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            // Built only once. Later calls keep this wrapper even if the base context changes.
            this.contextWrapper = new ComponentContextWrapper(context, this);
            // Stores the result of DeviceUtils.isTablet. When it is true, getContext keeps
            // returning the wrapper after the base context becomes null.
            this.contextChecked = DeviceUtils.isTablet(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the component context wrapper around the inflater, not the plain
        // context.
        return layoutInflater.cloneInContext(new ComponentContextWrapper(layoutInflater, this));
    }

    /**
     * Runs once per instance. The casts require this to be a LoyaltyLoginFragment and the
     * component to be a LoyaltyLoginFragmentInjector backed by a GeneratedComponent.
     */
    public final void injectMembers() {
        if (!injected) {
            injected = true;
            LoyaltyLoginFragmentInjector component = (LoyaltyLoginFragmentInjector) getComponent();
            LoyaltyLoginFragment fragment = (LoyaltyLoginFragment) this;
            AppComponent appComponent = ((GeneratedComponent) component).appComponent;
            fragment.locationManager = (LocationRepository) appComponent.locationManagerProvider.get();
            fragment.rtService = (RtServices) appComponent.rtServiceProvider.get();
            fragment.dataStoreManager = (LoyaltyPrefsRepository) appComponent.prefsProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ComponentContextWrapper context = contextWrapper;
        // The first attach passes, and so does reattaching to the same activity. Attaching to a
        // different activity fails this check.
        PreconditionChecks.checkState(context == null || ComponentManager.contextActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
