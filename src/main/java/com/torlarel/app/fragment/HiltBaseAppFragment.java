/*
 * Base DialogFragment that wires Hilt injection by hand. It builds a per-fragment component on
 * demand, wraps the host context and inflaters so both reach that component, and fills the
 * AgeGateDialog subclass's service and repository fields. Either onAttach overload first creates
 * the context wrapper and then injects, while generatedComponent creates the
 * FragmentComponentManager lazily under componentLock. componentContext and injected are shared by
 * these calls, so repeated attaches build the wrapper and inject only once. View models come from
 * Hilt's fragment factory wrapped around the default one.
 */
package com.torlarel.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.api.RtServices;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import app.factory.AppComponent;
import app.factory.GeneratedComponent;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import app.store.LoyaltyPrefsRepository;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class HiltBaseAppFragment extends androidx.fragment.app.DialogFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public boolean hiltEnabled = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attach the base context is null, so null is returned. The exception is when
        // hiltEnabled was set by an earlier ensureComponentContext; then that earlier wrapper is
        // returned instead.
        if (super.getContext() == null && !this.hiltEnabled) {
            return null;
        }
        ensureComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // providers.ComponentProvider
    public final Object generatedComponent() {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each building one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a Hilt wrapper, so views inflated for this fragment see the
        // same component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    public final void ensureComponentContext() {
        if (this.componentContext == null) {
            // Only the first call builds the wrapper. hiltEnabled records whether Hilt's
            // getContext fix is disabled for this context, and getContext consults it.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hiltEnabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectIfNeeded() {
        if (!this.injected) {
            // Set before the lookups, so a later attach does not inject again. The same holds for
            // the other onAttach overload, which can run within the same attach.
            this.injected = true;
            AgeGateDialogInjector dialogInjector = (AgeGateDialogInjector) generatedComponent();
            // Requires this to be an AgeGateDialog and the component to be both an
            // AgeGateDialogInjector and a GeneratedComponent; otherwise a cast throws
            // ClassCastException.
            AgeGateDialog ageGateDialog = (AgeGateDialog) this;
            AppComponent appComponent = ((GeneratedComponent) dialogInjector).appComponent;
            ageGateDialog.service = (RtServices) appComponent.rtServicesProvider.get();
            ageGateDialog.loyaltyPrefsRepository = (LoyaltyPrefsRepository) appComponent.loyaltyPrefsRepositoryProvider.get();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // On the first attach no wrapper exists yet, so the check passes. Afterwards the wrapper's
        // activity must be this same activity, or IllegalStateException is thrown.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectIfNeeded();
    }
}
