package app.activity.callbacks;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.dispatch4.ActionDispatcher;

import app.support2.SupportLookup;

import checks.PreconditionChecks;

import com.google.android.gms.internal.measurement.r4_2;
import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.activity.SplashActivity;
import com.torlarel.app.login.LoginSignUpActivity;

import components.ComponentHolder;

import di.ActivityComponentImpl;

import extras.CreationExtras;

import host.ContextListener;
import host.HostActivity;

import java.util.Objects;

import providers.ComponentProvider;

import viewmodels.ScopedViewModelFactory;
import viewmodels.ScreenComponent;

public abstract class BaseActivity extends HostActivity implements ComponentProvider {
    public r4_2 extrasHolder;
    public volatile ComponentHolder component;
    public final int variant;
    public final Object lock = new Object();
    public boolean injected;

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
        ActivityComponentImpl component = (ActivityComponentImpl) SupportLookup.get(this, ScreenComponent.class);
        // requireNonNull throws if the default factory is null. The wrapper combines it with the
        // screen component's scope.
        return new ScopedViewModelFactory(component.getScope(), Objects.requireNonNull(factory), new ActionDispatcher(3, component.target, component.container));
    }

    @Override
    public final Object getInjector() {
        return getComponent().createInjector();
    }

    /**
     * Double-checked locking over the volatile field creates the holder at most once, even with
     * concurrent callers.
     */
    public final ComponentHolder getComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = new ComponentHolder(this, 0);
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extrasHolder = getComponent().getExtrasHolder();
        // Extras are filled only when none are present. The checkState fails with the given
        // message when extrasHolder.a is false.
        if ((CreationExtras) extrasHolder.b == null) {
            CreationExtras extras = getDefaultViewModelCreationExtras();
            PreconditionChecks.checkState(extrasHolder.a,
                    "setExtras should only be called for an Activity that extends ComponentActivity");
            extrasHolder.b = extras;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the creation extras on destroy, so the holder does not keep this activity's
        // extras.
        if (extrasHolder != null) {
            extrasHolder.b = null;
        }
    }
}
