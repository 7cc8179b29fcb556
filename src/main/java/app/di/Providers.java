/*
 * Process-wide registry of lazily created services. Each field wraps a ServiceFactory provider in
 * a Kotlin lazy, which runs the provider on the first getValue and returns the same instance after
 * that. Kotlin's default lazy is synchronized, so concurrent first reads still create only one
 * instance. The two methods read these fields and cast the values to the types their callers need.
 */
package app.di;

import kotlin.LazyKt;

import kotlin.Lazy;

import norlavo.SessionSyncTask;
import norlavo.SessionExecutor;
import norlavo.SessionMetadataDao;
import norlavo.SessionDirectory2;

import app.monitoring.DataStore;

import componentlocator.ComponentLocator;

import app.capture.DiagnosticsDefaults;

import core.callback.DualCallback;

public final class Providers {

    public static final Lazy sharedSettings = LazyKt.lazy(ServiceFactory.sharedSettingsProvider);

    public static final Lazy dispatcher = LazyKt.lazy(ServiceFactory.dispatcherProvider);

    public static final Lazy settings = LazyKt.lazy(ServiceFactory.settingsProvider);

    public static final Lazy storage = LazyKt.lazy(ServiceFactory.storageProvider);
    public static final Lazy report = LazyKt.lazy(ServiceFactory.reportProvider);
    public static final Lazy exceptions = LazyKt.lazy(ServiceFactory.exceptionProvider);
    public static final Lazy cache = LazyKt.lazy(ServiceFactory.cacheProvider);

    public static final Lazy networkManager = LazyKt.lazy(ServiceFactory.networkManagerProvider);

    public static final Lazy empty = LazyKt.lazy(ServiceFactory.emptyProvider);

    public static final Lazy uploader = LazyKt.lazy(ServiceFactory.uploaderProvider);

    public static final Lazy executor = LazyKt.lazy(ServiceFactory.executorProvider);

    public static final Lazy session = LazyKt.lazy(ServiceFactory.sessionProvider);

    public static final Lazy token = LazyKt.lazy(ServiceFactory.tokenProvider);

    public static final Lazy defaults = LazyKt.lazy(ServiceFactory.defaultProvider);

    public static final Lazy threadPool = LazyKt.lazy(ServiceFactory.threadPoolProvider);

    public static final Lazy bitmap = LazyKt.lazy(ServiceFactory.bitmapProvider);

    public static SessionSyncTask createSessionSyncTask() {
        ComponentLocator componentLocator = ComponentLocator.INSTANCE;
        DiagnosticsDefaults diagnosticsDefaults = DiagnosticsDefaults.INSTANCE;
        // threadPool, exceptions and settings are created on first use in this order, and executor
        // is read last, inside the constructor call.
        Object value = threadPool.getValue();
        Object value2 = exceptions.getValue();
        Object value3 = settings.getValue();
        int i = StringWrapperFactory.defaultFlags;
        // Values are matched to parameters by cast, not by name: threadPool becomes the
        // SessionExecutor, exceptions the SessionMetadataDao, settings the SessionDirectory2 and
        // executor the DataStore. A provider that yields another type fails here with
        // ClassCastException.
        return new SessionSyncTask((SessionExecutor) value, (SessionMetadataDao) value2, (SessionDirectory2) value3, (DataStore) executor.getValue());
    }

    public static DualCallback getDualCallback() {
        // Fails with ClassCastException if the cache provider yields something that is not a
        // DualCallback.
        return (DualCallback) cache.getValue();
    }
}
