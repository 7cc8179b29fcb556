/*
 * One Lambda class serves as thirteen zero-argument providers, with switchId choosing which
 * service invoke returns. The companion keeps one ready instance for each id from 0 through 12,
 * and each is built with arity 0 to match Function0. Each call constructs a fresh object, pulling
 * its dependencies from this package's ServiceLocator, the core ServiceLocator or Executors2. The
 * exception is id 4, which hands back DefaultLogger itself. Ids not matched explicitly, such as 12
 * or any negative value, fall through to SnapshotCaptor.
 */
package di.factory

import app.di2.ServiceLocator as CoreServiceLocator
import app.executor.Executors2
import app.exit.ListenerList
import app.incident.IncidentRegistry
import app.incident.ReportSender
import app.snapshot.SnapshotCaptor
import app.tasks2.ReproModesConfigurator
import app.telsatro.ThreadReporter
import crash.consent.CrashDirectoryWatcher
import kotlin.jvm.internal.Lambda
import logging.DefaultLogger
import logging.LogFormatter
import repro.config.ReproConfigurations
import repro.config.ReproConfigurationsHandler
import scheduling.SchedulerWrapper
import analytics.AnalyticsCollector

/**
 * The arity is passed straight to Lambda. switchId is fixed at construction, so each instance
 * always yields the same kind of service.
 */
class ServiceFactory(arity: Int, val switchId: Int) : Lambda<Any>(arity), Function0<Any> {
    // creates the service selected by switchId
    override fun invoke(): Any {
        when (switchId) {
            0 -> return AnalyticsCollector()
            1 -> {
                // Wraps the scheduled executor held by the shared Executors2 instance rather than
                // creating a new one.
                val scheduledExecutor = Executors2.getInstance().scheduledExecutor
                return SchedulerWrapper(scheduledExecutor)
            }
            // getReportService is called on every invoke, here and in ids 6 and 9, so each new
            // object gets whatever the locator returns at that moment.
            2 -> return ReportSender(ServiceLocator.getReportService(), ServiceLocator.reproModesConfigurator)
            3 -> return IncidentRegistry()
            // Returns the DefaultLogger object itself, so every call yields the same reference.
            4 -> return DefaultLogger
            5 -> return LogFormatter()
            6 -> return ThreadReporter(CoreServiceLocator.screenRecorder, ServiceLocator.getReportService())
            7 -> {
                val orderedExecutor = Executors2.getInstance().orderedExecutor
                // The watcher runs on the ordered executor taken from the shared Executors2
                // instance.
                return CrashDirectoryWatcher(orderedExecutor)
            }
            8 -> return ListenerList()
            9 -> return ReproModesConfigurator(ServiceLocator.getReportService())
            10 -> return ReproConfigurations()
            11 -> return ReproConfigurationsHandler()
            else -> return SnapshotCaptor(CoreServiceLocator.getStateProvider())
        }
    }

    /**
     * FACTORY_12 has no case of its own and reaches SnapshotCaptor through the else branch.
     */
    companion object {
        @JvmField
        val FACTORY_0: ServiceFactory = ServiceFactory(0, 0)
        @JvmField
        val FACTORY_1: ServiceFactory = ServiceFactory(0, 1)
        @JvmField
        val FACTORY_2: ServiceFactory = ServiceFactory(0, 2)
        @JvmField
        val FACTORY_3: ServiceFactory = ServiceFactory(0, 3)
        @JvmField
        val FACTORY_4: ServiceFactory = ServiceFactory(0, 4)
        @JvmField
        val FACTORY_5: ServiceFactory = ServiceFactory(0, 5)
        @JvmField
        val FACTORY_6: ServiceFactory = ServiceFactory(0, 6)
        @JvmField
        val FACTORY_7: ServiceFactory = ServiceFactory(0, 7)
        @JvmField
        val FACTORY_8: ServiceFactory = ServiceFactory(0, 8)
        @JvmField
        val FACTORY_9: ServiceFactory = ServiceFactory(0, 9)
        @JvmField
        val FACTORY_10: ServiceFactory = ServiceFactory(0, 10)
        @JvmField
        val FACTORY_11: ServiceFactory = ServiceFactory(0, 11)
        @JvmField
        val FACTORY_12: ServiceFactory = ServiceFactory(0, 12)
    }
}
