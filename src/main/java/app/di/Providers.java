package app.di;

import kotlin.LazyKt;

import app.locale2.LazyValue;

import norlavo.SessionSyncTask;
import norlavo.SessionExecutor;
import norlavo.SessionMetadataDao;
import norlavo.SessionDirectory2;

import app.monitoring.DataStore;

import componentlocator.ComponentLocator;

import app.capture.DiagnosticsDefaults;

import core.callback.DualCallback;

public final class Providers {

    public static final LazyValue sharedSettings = LazyKt.b(ServiceFactory.sharedSettingsProvider);

    public static final LazyValue dispatcher = LazyKt.b(ServiceFactory.dispatcherProvider);

    public static final LazyValue settings = LazyKt.b(ServiceFactory.settingsProvider);

    public static final LazyValue storage = LazyKt.b(ServiceFactory.storageProvider);
    public static final LazyValue report = LazyKt.b(ServiceFactory.reportProvider);
    public static final LazyValue exceptions = LazyKt.b(ServiceFactory.exceptionProvider);
    public static final LazyValue cache = LazyKt.b(ServiceFactory.cacheProvider);

    public static final LazyValue networkManager = LazyKt.b(ServiceFactory.networkManagerProvider);

    public static final LazyValue empty = LazyKt.b(ServiceFactory.emptyProvider);

    public static final LazyValue uploader = LazyKt.b(ServiceFactory.uploaderProvider);

    public static final LazyValue executor = LazyKt.b(ServiceFactory.executorProvider);

    public static final LazyValue session = LazyKt.b(ServiceFactory.sessionProvider);

    public static final LazyValue token = LazyKt.b(ServiceFactory.tokenProvider);

    public static final LazyValue defaults = LazyKt.b(ServiceFactory.defaultProvider);

    public static final LazyValue threadPool = LazyKt.b(ServiceFactory.threadPoolProvider);

    public static final LazyValue bitmap = LazyKt.b(ServiceFactory.bitmapProvider);

    /**
     * The casts do not follow the field names: threadPool, exceptions, settings and executor
     * supply the executor, DAO, directory and data store. A provider yielding another type fails
     * here with ClassCastException. The values are read in that order.
     */
    public static SessionSyncTask createSessionSyncTask() {
        ComponentLocator componentLocator = ComponentLocator.INSTANCE;
        DiagnosticsDefaults diagnosticsDefaults = DiagnosticsDefaults.INSTANCE;
        Object value = threadPool.getValue();
        Object value2 = exceptions.getValue();
        Object value3 = settings.getValue();
        int i = StringWrapperFactory.defaultFlags;
        return new SessionSyncTask((SessionExecutor) value, (SessionMetadataDao) value2, (SessionDirectory2) value3, (DataStore) executor.getValue());
    }

    /**
     * The cache provider is the one that supplies the DualCallback, so its value must be that
     * type.
     */
    public static DualCallback getDualCallback() {
        return (DualCallback) cache.getValue();
    }
}
