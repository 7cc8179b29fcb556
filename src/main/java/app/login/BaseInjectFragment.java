/*
 * Base for Hilt-injected fragments. It supplies a component context, a component manager and a
 * view-model factory, and fills a LoyaltyLoginFragment's dependencies on attach. Attachment first
 * builds the context wrapper. It then requests the component through generatedComponent, whose
 * manager is created once under a lock, and copies the location manager, service and loyalty prefs
 * repository from the app component into the fragment's fields. Injection happens at most once per
 * instance, and the instance must be a LoyaltyLoginFragment or the cast in injectMembers throws.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.factory.AppComponent;
import app.factory.GeneratedComponent;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import app.location.LocationManager2;

import app.store.LoyaltyPrefsRepository;

import app.api.RtServices;


import com.torlarel.app.fragment.AppFragment;

public abstract class BaseInjectFragment extends AppFragment implements GeneratedComponentManager<Object> {
    /**
     * Wrapper context from FragmentComponentManager. It is created on first need and then reused,
     * and getContext returns it instead of the base context.
     */
    public Context contextWrapper;
    public volatile FragmentComponentManager componentManager;
    /**
     * Set from the get-context-fix flag. When true, getContext still returns the wrapper after the
     * base context is gone.
     */
    public boolean contextChecked = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // A null base context means the fragment is detached, and null is returned then unless
        // contextChecked is set.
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
        return DefaultViewModelFactories.getFragmentFactory(this, factory);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on componentLock. Because the field is volatile, the unlocked
        // first read sees a fully built manager.
        if (this.componentManager == null) {
            var lock = this.componentLock;
            synchronized (lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        // Only the first call after attach builds the wrapper and records the flag; later calls
        // keep both.
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.contextChecked = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, so getContext already returns it while the
        // component is used.
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    public final void injectMembers() {
        if (!injected) {
            injected = true;
            // Each provider's get result is stored in a LoyaltyLoginFragment field. The injected
            // flag keeps the second attach callback from injecting again.
            LoyaltyLoginFragmentInjector component = (LoyaltyLoginFragmentInjector) generatedComponent();
            LoyaltyLoginFragment fragment = (LoyaltyLoginFragment) this;
            AppComponent appComponent = ((GeneratedComponent) component).appComponent;
            fragment.locationManager = (LocationManager2) appComponent.locationManagerProvider.get();
            fragment.rtService = (RtServices) appComponent.rtServicesProvider.get();
            fragment.dataStoreManager = (LoyaltyPrefsRepository) appComponent.loyaltyPrefsRepositoryProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        Context context = contextWrapper;
        // Stops a retained fragment from being reattached to another activity. The first attach
        // passes because no wrapper exists yet.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
