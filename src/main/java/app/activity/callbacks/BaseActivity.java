/*
 * Base activity that links its subclasses to a Hilt activity component and hands them a Hilt
 * view-model factory. The constructor registers a ContextListener typed to the concrete activity
 * named by variant. getComponent builds the component manager once, on first use, and both
 * generatedComponent and onCreate go through it. onCreate takes the saved-state holder from that
 * component and fills its creation extras when the holder reports invalid, and onDestroy clears
 * the holder again.
 */
package app.activity.callbacks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.activity.SplashActivity;
import com.torlarel.app.login.LoginSignUpActivity;

import di.ActivityComponentImpl;
import di.ViewModelComponentImpl;

import host.ContextListener;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    public SavedStateHandleHolder extrasHolder;
    /**
     * Volatile so the double-checked lock in getComponent hands other threads a fully constructed
     * manager.
     */
    public volatile ActivityComponentManager component;
    public final int variant;
    public final Object lock = new Object();
    public boolean injected;

    /**
     * variant must match the subclass: 1 expects SplashActivity, 2 LoginSignUpActivity and any
     * other value MainActivity, otherwise the cast throws ClassCastException during construction.
     */
    public BaseActivity(int variant) {
        super();
        this.variant = variant;
        injected = false;
        // Each variant registers the context listener for its own activity type.
        switch (variant) {
            case 1:
                addOnContextAvailableListener(new ContextListener((SplashActivity) this, 2));
                return;
            case 2:
                addOnContextAvailableListener(new ContextListener((LoginSignUpActivity) this, 3));
                return;
            default:
                addOnContextAvailableListener(new ContextListener((MainActivity) this, 1));
                return;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory factory = super.getDefaultViewModelProviderFactory();
        ActivityComponentImpl component = (ActivityComponentImpl) EntryPoints.get(this, DefaultViewModelFactories.ActivityEntryPoint.class);
        // The superclass factory is wrapped rather than replaced, so HiltViewModelFactory can fall
        // back to it for view models Hilt does not handle; requireNonNull fails at once if it is
        // null.
        return new HiltViewModelFactory(component.getScope(), Objects.requireNonNull(factory), new ViewModelComponentImpl.Builder(component.target, component.container));
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (lock) {
                // This second check, inside the lock, stops two threads that both saw null from
                // each creating a manager.
                if (component == null) {
                    component = new ActivityComponentManager(this);
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extrasHolder = getComponent().getSavedStateHandleHolder();
        // Extras are filled only when none are present. setExtras fails with "setExtras should
        // only be called for an Activity that extends ComponentActivity" for other activities.
        if (extrasHolder.isInvalid()) {
            CreationExtras extras = getDefaultViewModelCreationExtras();
            extrasHolder.setExtras(extras);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is null when onCreate never reached its assignment, so the check avoids a
        // NullPointerException.
        if (extrasHolder != null) {
            extrasHolder.clear();
        }
    }
}
