/*
 * Keeps twelve untyped slots, and each method casts a slot to the role it needs: a frame-session
 * registry, factories and providers, configuration, handler, logger, and the two active sessions.
 * initCyreVia and updateCyreVia read the configuration to start tracing. startApmTracing picks the
 * session kind by device level and creates a session only when its slot is empty. stopAndClear
 * undoes this: it stops and unregisters both sessions, empties the handler's map, and deletes
 * stored trace rows and session counters. toSnapshot copies the slots into a GameViewModel, while
 * reset and its two narrower forms refill slots with shapes and listeners, so a slot's runtime
 * type depends on which method last wrote it.
 */
package app.diagnostics

import android.content.ContentValues

import apm.ApmConfigurationProvider

import apmlogging.ApmLogger

import collections.Iterables

import device.DeviceUtils

import apm.core.ServiceLocator

import frames.FrameSession
import frames.FrameSessionRegistry

import mapping.UiTraceMappers

import model.UiTraceEntry

import providers.FrameSessionFactory
import providers.FrameSessionProvider
import providers.UiTraceSessionFactory
import providers.UiTraceStoreProvider

import shared.CornerShape
import shared.CornerShapes

import storage.UiTraceFrameSession
import storage.UiTraceStore

import support.DefaultProvider

import threads.AppStateTracker
import threads.TraceRegistry

import tracedi.MilaTiaServices

import cyrevia.MilaTiaHandler

import util.LogUtils

import watchers.UiTraceWatcher
import watchers.WatcherTask

class TraceComponents {

    /**
     * The first four slots get separate SinkHolders, the next four get ActionClickListener(0.0f),
     * and the last four get FlagProvider(0), which getValue treats as its default Boolean kind.
     */
    constructor() {
        traceSink = SinkHolder()
        traceSinkFactory = SinkHolder()
        traceServiceFactory = SinkHolder()
        sessionSupplier = SinkHolder()
        apmConfig = ActionClickListener(0.0f)
        frameRateA = ActionClickListener(0.0f)
        milaTiaMap = ActionClickListener(0.0f)
        frameRateB = ActionClickListener(0.0f)
        snapshotA = FlagProvider(0)
        snapshotB = FlagProvider(0)
        activeSession = FlagProvider(0)
        activeTask = FlagProvider(0)
    }

    /**
     * Copies references into a new GameViewModel(0), so later changes to the shared objects show
     * in both. A null slot passes through as null; a slot holding an unrelated type throws
     * ClassCastException.
     */
    fun toSnapshot(): GameViewModel {
        val model = GameViewModel(0)
        model.activeSession = traceSink as CornerShape?
        model.valueCallback = traceSinkFactory as CornerShape?
        model.activeTask = traceServiceFactory as CornerShape?
        model.tasks = sessionSupplier as CornerShape?
        model.isActive = apmConfig as Dimension?
        model.os = frameRateA as Dimension?
        model.paused = milaTiaMap as Dimension?
        model.inFocus = frameRateB as Dimension?
        model.snapshotA = snapshotA as FlagProvider?
        model.snapshotB = snapshotB as FlagProvider?
        model.sessionSnapshot = activeSession as FlagProvider?
        model.taskSnapshot = activeTask as FlagProvider?
        return model
    }

    /**
     * Any exception raised inside the runCatching block is caught and logged through the snapshotB
     * slot instead of reaching the caller. A UI-hang session starts only when the device check
     * passes and hangs are enabled; tracing starts separately whenever the configuration enables
     * it.
     */
    fun initCyreVia() {
        val cyreVia = this.snapshotB as ApmLogger?
        val apmConfig = this.apmConfig as ApmConfigurationProvider?
        val result = runCatching {
            val isFeatureEnabled = this.isFeatureEnabled()
            if (isFeatureEnabled && apmConfig!!.isUiHangsEnabled()) {
                val currentMilaTia = this.sessionSupplier as FrameSessionProvider
                // A null session from the provider is skipped silently.
                val f = currentMilaTia.get() as FrameSession?
                if (f != null) {
                    f.start()
                    (this.traceSink as FrameSessionRegistry).register(f)
                }
            }

            if (apmConfig!!.isCyreViaEnabled()) {
                this.startApmTracing()
            }
        }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            LogUtils.logError(cyreVia, "Error while initializing Ui traces feature", exception)
        }
    }

    /**
     * True only when DeviceUtils reports level 2 for the app context; any other level, higher or
     * lower, counts as disabled.
     */
    fun isFeatureEnabled(): Boolean {
        return DeviceUtils.getLevel(ServiceLocator.getAppContext()) == 2
    }

    /**
     * If tracing is enabled, tracing is started before the optional watcher and row cleanup; if it
     * is disabled, everything is torn down through stopAndClear.
     */
    fun updateCyreVia() {
        val apmConfig = this.apmConfig as ApmConfigurationProvider
        if (apmConfig.isCyreViaEnabled()) {
            this.startApmTracing()
            val milaTiaHandler: MilaTiaHandler? = this.milaTiaMap as MilaTiaHandler?
            var skipCyreVia = false
            // skipCyreVia ends true only when UI hangs are enabled and either no remote config
            // exists or the config reports UI_HANG_SDK_ENABLED as true; in that case the cleanup
            // below does not run. E.g. hangs enabled with a remote value of false leaves skip
            // false, and the cleanup runs.
            if (apmConfig.isUiHangsEnabled()) {
                val remoteConfig = apmConfig.remoteConfig
                skipCyreVia = true
                if (remoteConfig != null && !(remoteConfig.getValue("UI_HANG_SDK_ENABLED") as Boolean)) {
                    skipCyreVia = false
                }
            }
            val handler: MilaTiaHandler?
            if (skipCyreVia) {
                handler = null
            } else {
                handler = milaTiaHandler
            }
            if (handler != null) {
                // Each map value is mapped to a UiTraceWatcher. A running watcher is marked
                // stopped before a WatcherTask with argument 0 is posted to its controller's
                // handler. Every watcher loses its listener, whether it was running or not.
                val sequence = Iterables.asSequence(handler.getCyreViaMap().values).map(UiTraceMappers.toWatcher)
                val iterator = sequence.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next() as UiTraceWatcher
                    if (next.isRunning) {
                        next.isRunning = false
                        val controller = next.controller
                        controller.handler.post(WatcherTask(controller, next, 0))
                    }
                    next.listener = null
                }
                val storeProvider = handler.storeProvider as UiTraceStoreProvider
                val store = storeProvider.get() as UiTraceStore?
                if (store != null) {
                    val database = store.database
                    val manager = database.getManager()
                    if (manager != null) {
                        val db = manager.openDatabase()
                        // After this update every row carries -1 in both drop columns, so the
                        // delete below removes all rows except those referenced from
                        // apm_ui_loading; those rows remain with -1 values.
                        db.execSQL("UPDATE apm_ui_traces SET small_drops_duration = -1, large_drop_duration = -1")
                        synchronized(db) {}
                        val cleanupManager = database.getManager()
                        if (cleanupManager != null) {
                            val cleanupDb = cleanupManager.openDatabase()
                            cleanupDb.execSQL("DELETE FROM apm_ui_traces WHERE (small_drops_duration = -1 OR large_drop_duration = -1) AND id NOT IN (SELECT ui_trace_id FROM apm_ui_loading ) ")
                            synchronized(cleanupDb) {}
                        }
                    }
                }
            }
        } else {
            this.stopAndClear()
        }
    }

    /**
     * Devices that pass isFeatureEnabled get a FrameSession from the factory slot; other devices
     * get a UiTraceFrameSession built from service-locator parts. The new session is started,
     * registered with the traceSink registry and stored in its slot. A non-null slot makes the
     * call a no-op, so repeated calls do not start duplicates.
     */
    fun startApmTracing() {
        val traceSinkFactory = this.traceSink as FrameSessionRegistry
        if (this.isFeatureEnabled()) {
            if (this.activeSession == null) {
                val traceSinkFactory2 = this.traceSinkFactory as FrameSessionFactory
                val newReproSession = traceSinkFactory2.create() as FrameSession
                newReproSession.start()
                traceSinkFactory.register(newReproSession)
                this.activeSession = newReproSession
                return
            }
            return
        }
        if (this.activeTask == null) {
            this.traceServiceFactory as UiTraceSessionFactory
            val appStateTracker = AppStateTracker.instance
            val executor = MilaTiaServices.getExecutor()
            val configurationProvider = ServiceLocator.getApmConfigurationProvider()
            val milaTiaHandler = MilaTiaServices.getMilaTiaHandler()
            val logger = ServiceLocator.getApmLogger()
            val provider = DefaultProvider(23)
            val newMilaTia = UiTraceFrameSession(appStateTracker, executor, configurationProvider, milaTiaHandler, logger, provider)
            newMilaTia.start()
            traceSinkFactory.register(newMilaTia)
            this.activeTask = newMilaTia
        }

    }

    /**
     * Stops and unregisters whichever sessions exist, and sets both slots to null even when they
     * already were. Each map entry is removed from the handler's registry before the map is
     * cleared, so no dropped entry stays registered.
     */
    fun stopAndClear() {
        val reproSession = this.activeSession as FrameSession?
        if (reproSession != null) {
            reproSession.stop()
            (this.traceSink as FrameSessionRegistry).unregister(reproSession)
        }
        this.activeSession = null
        val milaTia = this.activeTask as UiTraceFrameSession?
        if (milaTia != null) {
            milaTia.stop()
            val traceSinkFactory = this.traceSink as FrameSessionRegistry
            traceSinkFactory.unregister(milaTia)
        }
        this.activeTask = null
        val handler = this.milaTiaMap as MilaTiaHandler
        for (entry in handler.getCyreViaMap().entries) {
            val value = entry.value as UiTraceEntry
            (handler.registry as TraceRegistry).remove(value)
        }
        handler.getCyreViaMap().clear()
        // When a store exists, this deletes all trace rows and zeroes both trace counters in every
        // apm_session_meta_data row, with the update done under the session store's lock. A null
        // manager skips its step.
        val store = (handler.storeProvider as UiTraceStoreProvider).get() as UiTraceStore?
        if (store != null) {
            val manager = store.database.getManager()
            if (manager != null) {
                val db = manager.openDatabase()
                db.execSQL("DELETE FROM apm_ui_traces")
                synchronized(db) {}
            }

            val sessionRepository = store.sessionMetaStore
            val metaManager = ServiceLocator.getDatabaseManager()
            if (metaManager != null) {
                synchronized(sessionRepository.lock) {
                    val db = metaManager.openDatabase()
                    val contentValues = ContentValues().apply {
                        put("ui_traces_total_count", 0)
                        put("ui_traces_dropped_count", 0)
                    }
                    db.update("apm_session_meta_data", contentValues, null, null)
                    synchronized(db) {}
                }
                return
            }
        }

    }

    /**
     * One shape instance is shared by the four CornerShape slots, while each Dimension slot gets
     * its own ActionClickListener built with the given value. The FlagProvider slots and both
     * active sessions are left unchanged.
     */
    fun reset(current: Float) {
        val shape = CornerShapes.create(0)
        this.traceSink = shape
        this.traceSinkFactory = shape
        this.traceServiceFactory = shape
        this.sessionSupplier = shape
        this.apmConfig = ActionClickListener(current)
        this.frameRateA = ActionClickListener(current)
        this.milaTiaMap = ActionClickListener(current)
        this.frameRateB = ActionClickListener(current)
    }

    /**
     * Refreshes only the two slots that toSnapshot copies to model.tasks and model.inFocus.
     */
    fun resetFrameRate(current: Float) {
        this.sessionSupplier = CornerShapes.create(0)
        this.frameRateB = ActionClickListener(current)
    }    
    /**
     * Refreshes only the two slots that toSnapshot copies to model.activeTask and model.paused.
     */
    fun resetRefreshRate(current: Float) {
        this.traceServiceFactory = CornerShapes.create(0)
        this.milaTiaMap = ActionClickListener(current)
    }

    /**
     * The slots are typed Any? so that one field can hold a factory or service for the tracing
     * methods and a shape or listener after reset; every reader casts the slot to the type it
     * needs.
     */
    var traceSink: Any? = null
    var traceSinkFactory: Any? = null
    var traceServiceFactory: Any? = null
    var sessionSupplier: Any? = null
    var apmConfig: Any? = null
    var frameRateA: Any? = null
    var milaTiaMap: Any? = null
    var frameRateB: Any? = null
    var snapshotA: Any? = null
    var snapshotB: Any? = null
    var activeSession: Any? = null
    var activeTask: Any? = null

    // Leaves every field unset.
    constructor(variant: Int)
}
