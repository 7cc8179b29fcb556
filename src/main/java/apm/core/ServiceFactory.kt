/*
 * Builds small arrays of APM collaborators on demand, choosing which set to build from the integer
 * id given at construction. The four shared instances in the companion are the only way to obtain
 * one, because the constructor is private; KIND_0 to KIND_2 select the explicit branches, and
 * KIND_3 falls through to the else branch. Branches 2 and else reuse objects that are cached
 * behind weak references. Both branches lock on the ServiceLocator class while checking and
 * filling those references, so concurrent callers share one instance while it is still reachable.
 * A slot in the returned array is null whenever one of its dependencies cannot be obtained.
 */
package apm.core

import cache.FlowCacheSource
import components.ApmComponents
import app.config5.ConfigParser
import app.mapping.DataMapper
import app.core7.ApmHolder
import features.FeatureFactory
import files.FileHelper
import flowcache.FlowCache
import mapping.ReportMapper
import app.feedback.ApmSessionMigration
import runtime.SpanFinalizer
import app.compose3.ComposeSpanStore
import app.telemetry.compose.ReportJsonWriter
import app.telemetry.compose.SessionIdFiller
import java.lang.ref.WeakReference

/**
 * Acts as a no-argument function returning Any, so a caller receives an untyped array and must
 * know which id produced it.
 */
class ServiceFactory private constructor(val id: Int) : () -> Any {

    override fun invoke(): Any {
        return when (id) {
            // Returns a one-element array that holds whatever session manager ApmComponents
            // currently supplies.
            0 -> arrayOf(ApmComponents.getSessionManager())

            // Returns a one-element array whose single element is null when no APM instance has
            // been registered yet.
            1 -> arrayOf(
                ApmHolder.getApmInstance()?.let { app ->
                    ConfigParser(app, 0)
                }
            )

            2 -> {
                // Holding the ServiceLocator class monitor makes the check of weakRef and the
                // store into it atomic, so two threads cannot each create their own mapper.
                val reportMapper = synchronized(ServiceLocator::class.java) {
                    val ref = ServiceLocator.weakRef
                    val cached = ref?.get()
                    // Reuses the mapper while any caller still holds it strongly. Once it has been
                    // collected, a new one is built and registered weakly, so a later call may
                    // again find the slot empty.
                    if (cached != null) {
                        cached
                    } else {
                        ReportMapper(FileHelper(27), DataMapper(8)).also { senderThread ->
                            ServiceLocator.weakRef = WeakReference(senderThread)
                        }
                    }
                }
                // Only the first writer shares the cached mapper; the other two get freshly built
                // DataMapper instances on every call.
                arrayOf(
                    ReportJsonWriter(reportMapper),
                    ReportJsonWriter(DataMapper(FeatureFactory(29), 9), 0),
                    ReportJsonWriter(DataMapper(2), 2)
                )
            }
            else -> {
                // Double-checked: the first read skips the lock when a store is already alive, and
                // the second read inside the lock stops two racing threads from both building one.
                // The store needs an HTTP client, a database manager and an APM instance. If any
                // of them is null, nothing is cached and the next call tries again.
                val sessionManager = (ApmHolder.sessionRef?.get() as ComposeSpanStore?)
                    ?: synchronized(ServiceLocator::class.java) {
                        (ApmHolder.sessionRef?.get() as ComposeSpanStore?)
                            ?: ServiceLocator.getHttpClient()?.let { httpClient ->
                                ServiceLocator.getDatabaseManager()?.let { dbManager ->
                                    SpanFinalizer(
                                        dbManager,
                                        DataMapper(10),
                                        ApmSessionMigration(5),
                                        ServiceLocator.getSettingsStore()
                                    )
                                }?.let { multiSpanFinalizer ->
                                    ApmHolder.getApmInstance()?.let { apmInstance ->
                                        ComposeSpanStore(
                                            multiSpanFinalizer,
                                            httpClient,
                                            apmInstance,
                                            ServiceLocator.getSettingsStore()
                                        ).also {
                                            // Caching the store weakly lets it be collected once
                                            // no caller holds it; the next call then rebuilds it.
                                            ApmHolder.sessionRef = WeakReference(it)
                                        }
                                    }
                                }
                            }
                    }
                // Returns exactly two slots. The second slot is filled only when both the network
                // logger and the APM controller exist, so each slot can be null independently.
                arrayOf<FlowCacheSource?>(
                    sessionManager?.let { SessionIdFiller(it) },
                    ApmComponents.getNetworkLogger()?.let { ApmDelegate ->
                        ApmComponents.getApmController()?.let { AppConfigSource ->
                            FlowCache(AppConfigSource, ApmDelegate)
                        }
                    }
                )
            }
        }
    }

    /**
     * Each constant's id selects a branch in invoke: 0, 1 and 2 are matched explicitly, and 3
     * takes the else branch.
     */
    companion object {
        @JvmField
        val KIND_0 = ServiceFactory(id = 0)
        @JvmField
        val KIND_1 = ServiceFactory(id = 1)
        @JvmField
        val KIND_2 = ServiceFactory(id = 2)
        @JvmField
        val KIND_3 = ServiceFactory(id = 3)
    }
}
