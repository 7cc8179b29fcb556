/*
 * Lazily builds and caches a shared trace config, span store and diagnostics recorder from
 * dependencies supplied by ServiceLocator. getApmInstance and getSession check without a lock
 * first, then check again while holding the ServiceLocator class lock. The config is held
 * strongly, but the span store only through a WeakReference, so a new store is built after the old
 * one is collected. createSession needs the config, and createDispatcher needs both before it
 * wires them into a recorder on the shared ordered executor and publishes it in apmDispatcher.
 * When a dependency is missing, that step returns null, and a later call tries again.
 */
package app.core7

import coreservices.CoreServiceLocator
import di.ServiceLocator
import app.diagnostics3.DiagnosticsRecorder
import events.ComposeEventHandler
import app.keyed.NamedExecutorService
import app.config.ValueProvider
import java.lang.ref.WeakReference
import limits.CapacityLimiter
import mappers.SessionMapper
import app.bridge2.ProxyHandler
import settings.SessionUploader
import app.compose3.ComposeSpanStore
import app.core4.MultiTaskHandler
import threading.ExecutorProvider
import app.config5.ComposeTraceConfig

internal object ApmHolder {
    @Volatile
    var sessionRef: WeakReference<ComposeSpanStore?>? = null

    @Volatile
    private var _apm: ComposeTraceConfig? = null

    @Volatile
    var apmDispatcher: DiagnosticsRecorder? = null

    fun getApmInstance(): ComposeTraceConfig? {
        // Fast path with no lock; the lock only matters until the first instance is cached.
        _apm?.let { return it }
        return synchronized(ServiceLocator::class.java) {
            // Checked again under the lock so two threads that both missed the fast path build
            // only one instance.
            _apm ?: run {
                // Returning null from the block caches nothing, so the next call retries the whole
                // build.
                val store = ServiceLocator.createPreferenceStore() ?: return@run null

                val proxyHandler = ServiceLocator.getPreferences()
                    ?.let { ProxyHandler(it) } ?: return@run null

                val apmConfigurationProvider = ServiceLocator.getApmConfigurationProvider()
                ComposeTraceConfig(
                    apmConfigurationProvider,
                    CoreServiceLocator.createCacheStore(),
                    store,
                    proxyHandler
                ).also {
                    // Written inside the lock to the volatile field, so later fast-path reads see
                    // the finished instance.
                    _apm = it
                }
            }
        }
    }

    fun getSession(): ComposeSpanStore? {
        // get() returns null once the store has been collected, which sends this call into a
        // rebuild.
        sessionRef?.get()?.let { return it }
        return synchronized(ServiceLocator::class.java) {
            sessionRef?.get()?.let { return@synchronized it }
            createSession()
        }
    }

    fun createDispatcher(): DiagnosticsRecorder? {
        // The handler is built only when a session and a config are both available; otherwise the
        // method returns null before any recorder exists.
        val sessionHandler =
            getSession()?.takeIf { getApmInstance() != null }
                ?.let {
                    ServiceLocator.getApmSettings()
                    ServiceLocator.getSettingsStore()
                    val provider = ValueProvider(29)
                    CapacityLimiter(50)
                    provider
                }
                ?.let { ComposeEventHandler(it, 16) }
                ?: return null

        // Both calls normally return the cached instances; if the weak session was collected in
        // between, getSession builds a fresh one.
        val apm = getApmInstance() ?: return null
        val session = getSession() ?: return null
        ServiceLocator.getApmConfigurationProvider()
        val orderedExecutor = ExecutorProvider.getInstance().orderedExecutor
        val source = NamedExecutorService("ComposeEventDispatcher", orderedExecutor)
        return DiagnosticsRecorder().also {
            it.source = source
            it.initialResponse = sessionHandler
            it.holder = apm
            it.callback = session
            // Each call replaces the previously published recorder.
            apmDispatcher = it
        }
    }

    fun createSession(): ComposeSpanStore? {
        val uploader = ServiceLocator.getHttpClient() ?: return null

        val repository = ServiceLocator.getDatabaseManager()?.let { databaseManager ->
            MultiTaskHandler(
                databaseManager,
                SessionMapper(10),
                SessionUploader(5),
                ServiceLocator.getSettingsStore()
            )
        } ?: return null

        // getApmInstance takes the same class lock that getSession already holds, which works
        // because JVM monitors are reentrant.
        val apmInstanceForSession = getApmInstance() ?: return null
        return ComposeSpanStore(
            repository,
            uploader,
            apmInstanceForSession,
            ServiceLocator.getSettingsStore()
        ).also {
            // Only a weak reference is kept, so the caller must hold the returned store to keep it
            // alive; calling this directly replaces the cached reference without taking the lock.
            sessionRef = WeakReference(it)
        }
    }
}
