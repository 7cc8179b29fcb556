/*
 * Runnable that starts, stops or flushes screen-loading tracking for a ScreenConfig, chosen by
 * mode. Modes 0 and 1 both start tracking when the state provider reports the feature enabled.
 * When it is disabled, mode 1 tears tracking down: it unregisters the observer and callbacks from
 * the lifecycle registry, clears the recorder cache and resets the proxy handler. Any other mode
 * saves every cached screen-loading record and then clears the cache. Throwables in the teardown
 * and flush paths are caught instead of leaving run, and each path has its own logError message.
 */
package app.screenloading;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.bridge2.ProxyHandler;
import app.lifecycle.ScreenLoadingCallbacks;
import app.lifecycle.ScreenLoadingObserver;
import app.lifecycle4.LifecycleRegistry;
import app.logs.AppLog;
import rm.AppStateProvider;
import app.support2.MiscUtilsKt;
import app.support2.ScreenConfig;
import app.uiloading.ScreenLoadingWrapper;
import app.uiloading.ScreenRegistry;
import app.uiloading.UiLoadingRecorder;

public final class ScreenLoadingTask implements Runnable {
    public final int mode;
    public final ScreenConfig target;

    public ScreenLoadingTask(ScreenConfig target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        Object obj;
        int i = this.mode;
        ScreenConfig screenConfig = this.target;
        switch (i) {
            case 0:
                // Mode 0 does nothing when the feature is disabled.
                if (((AppStateProvider) screenConfig.stateProvider).isFeatureEnabled()) {
                    screenConfig.start();
                    return;
                }
                return;
            case 1:
                // Mode 1 also checks the flag: enabled means start, disabled means the full
                // teardown below.
                if (((AppStateProvider) screenConfig.stateProvider).isFeatureEnabled()) {
                    screenConfig.start();
                    return;
                }
                LifecycleRegistry lifecycleRegistry = (LifecycleRegistry) screenConfig.lifecycleRegistry;
                AppLog appLog = (AppLog) screenConfig.logger;
                try {
                    int i2 = Result.b;
                    ScreenLoadingObserver screenLoadingObserver = (ScreenLoadingObserver) screenConfig.observer;
                    if (screenLoadingObserver != null) {
                        // Each piece is released only if present, so stopping an already stopped
                        // config skips the unregister and clear steps and only resets the proxy
                        // handler.
                        lifecycleRegistry.unregister(screenLoadingObserver);
                    }
                    ScreenRegistry screenRegistry = (ScreenRegistry) screenConfig.registry;
                    if (screenRegistry != null) {
                        ((UiLoadingRecorder) screenRegistry).cache.clear();
                    }
                    // Afterwards the config holds no references to the released observer and
                    // registry.
                    screenConfig.observer = null;
                    screenConfig.registry = null;
                    ScreenLoadingCallbacks screenLoadingCallbacks = (ScreenLoadingCallbacks) screenConfig.callbacks;
                    if (screenLoadingCallbacks != null) {
                        lifecycleRegistry.unregister(screenLoadingCallbacks);
                    }
                    screenConfig.callbacks = null;
                    ((ProxyHandler) screenConfig.proxyHandler).reset();
                    obj = Unit.INSTANCE;
                } catch (Throwable th) {
                    int i3 = Result.b;
                    obj = ResultKt.createFailure(th);
                }
                Throwable a = Result.a(obj);
                if (a != null) {
                    MiscUtilsKt.logError(appLog, "Error while stopping screenLoading feature", a);
                    return;
                }
                return;
            default:
                AppLog appLog2 = (AppLog) screenConfig.logger;
                try {
                    int i4 = Result.b;
                    ScreenRegistry screenRegistry2 = (ScreenRegistry) screenConfig.registry;
                    if (screenRegistry2 != null) {
                        UiLoadingRecorder uiLoadingRecorder = (UiLoadingRecorder) screenRegistry2;
                        AbstractMap cache = uiLoadingRecorder.cache;
                        // Each cached wrapper is saved before the cache is cleared; if a save
                        // throws, the clear is skipped and the remaining entries stay cached.
                        for (Map.Entry entry : (Set<Map.Entry>) cache.entrySet()) {
                            uiLoadingRecorder.saveScreenLoading((ScreenLoadingWrapper) entry.getValue());
                        }
                        cache.clear();
                    }
                    obj = Unit.INSTANCE;
                } catch (Throwable th2) {
                    int i5 = Result.b;
                    obj = ResultKt.createFailure(th2);
                }
                Throwable a2 = Result.a(obj);
                if (a2 != null) {
                    MiscUtilsKt.logError(appLog2, "An error occurred while caching screenLoading traces", a2);
                    return;
                }
                return;
        }
    }
}
