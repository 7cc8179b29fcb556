/*
 * A single Function0 whose mode selects which early-crash step runs against the shared
 * EarlyCrashHandler. Mode 0 starts a RensaFenCollector on the single-thread "CRASH" executor, but
 * only if the handler already reports capture as enabled. Mode 1 delegates to
 * refreshEarlyCaptureState. Any other mode re-reads the preference flag unconditionally and stores
 * it. When the flag is on, it queues CacheActions selector 3 and starts the collector; when it is
 * off, it queues CacheActions selector 0. The collector is given the same executor it is submitted
 * to.
 */
package crash.early

import analytics.RensaFenCollector
import app.cache.CacheActions
import app.dispatch7.DispatcherProvider
import app.executor.Executors2
import app.mapping.DataMapper
import app.runners.TaskRunnable
import app.support2.ServiceLocator
import crash.locator.PrefCollectorStateD
import kotlin.jvm.internal.Lambda

/**
 * Only modes 0 and 1 are matched explicitly; every other value, including the 2 used on attach,
 * runs the else branch.
 */
class EarlyCrashTask
    (val handler: EarlyCrashHandler, val mode: Int) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (mode) {

            0 -> {
                if (handler.earlyCaptureEnabled) {
                    val cacheManager = PrefCollectorStateD.getCacheManager()
                    val featureRequestCard = PrefCollectorStateD.getFeatureRequestCard()
                    // The "CRASH" executor is looked up while holding the Executors2 class lock,
                    // so this lookup is serialized with any other code that locks on that class.
                    val single = synchronized(Executors2::class.java) {
                        Executors2.getSingleThreadExecutor("CRASH", false)
                    }
                    val dataMapper = DataMapper(5)
                    val logger = di.factory.ServiceLocator.defaultLogger
                    val rensaFenCollector =
                        RensaFenCollector(cacheManager, featureRequestCard, single, dataMapper, logger)
                    // The collector runs wrapped in TaskRunnable selector 2 on the executor it was
                    // also handed as a constructor argument.
                    single.execute(TaskRunnable(rensaFenCollector, 2))
                }
            }

            1 -> {
                EarlyCrashHandler.refreshEarlyCaptureState(handler)
            }

            else -> {
                // read the early-capture flag and either start capturing or clear the cache
                val preferences = PrefCollectorStateD.getSettingsHolder().store.preferences
                val enabled = preferences?.getBoolean("an_crash_early_capture", false) == true
                        && ServiceLocator.isTraceEnabled()
                // Unlike refreshEarlyCaptureState, this branch writes the field even when the
                // value is unchanged. It acts on both outcomes, so each attach repeats either the
                // start or the cache clear.
                handler.earlyCaptureEnabled = enabled
                if (enabled) {
                    val cacheManager = PrefCollectorStateD.getCacheManager()
                    PrefCollectorStateD.getSettingsHolder()
                    // The cache action with selector 3 is queued on the dispatcher before the
                    // collector is built and submitted.
                    DispatcherProvider.getInstance().execute(CacheActions(cacheManager, 3))
                    val collectorCacheManager = PrefCollectorStateD.getCacheManager()
                    val featureRequestCard = PrefCollectorStateD.getFeatureRequestCard()
                    val single = synchronized(Executors2::class.java) {
                        Executors2.getSingleThreadExecutor("CRASH", false)
                    }
                    val dataMapper = DataMapper(5)
                    val logger = di.factory.ServiceLocator.defaultLogger
                    val rensaFenCollector = RensaFenCollector(
                        collectorCacheManager, featureRequestCard, single, dataMapper, logger
                    )
                    single.execute(
                        TaskRunnable(
                            rensaFenCollector,
                            2
                        )
                    )
                } else {
                    val cacheManager = PrefCollectorStateD.getCacheManager()
                    // This is the same cache action, selector 0, that refreshEarlyCaptureState
                    // uses when capture turns off.
                    DispatcherProvider.getInstance().execute(CacheActions(cacheManager, 0))
                }
            }
        }
    }
}
