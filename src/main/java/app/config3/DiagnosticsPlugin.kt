/*
 * Lifecycle hooks for the diagnostics feature, where only two do any work. onConfigure hands the
 * response of a features fetch to the configuration handler that CrashEventRecorder exposes
 * lazily. onDestroyView loads the OS exit records and turns each into its internal reason code
 * through InternalReasonProperty. It then turns each code into a CalibrationDiagnosticEvent
 * through ExitReasonMapperFactory and logs each event through DiagnosticEventLogger.
 */
package app.config3

import android.content.Context
import app.core6.AppDispatcher
import app.exit.ExitInfoRepository
import app.exit.LifecycleCallbacks
import app.features2.CoreEvent
import app.features2.FeaturesFetchedEvent
import app.support2.HostActivityComponent
import com.instabug.commons.diagnostics.event.CalibrationDiagnosticEvent
import configuration.ConfigurationHandler
import crashes.CrashEventRecorder
import diagnostics2.DiagnosticEventLogger
import util.CollectionUtils

class DiagnosticsPlugin : LifecycleCallbacks {
    override fun onAttach(context: Context?) {
    }

    override fun onResume() {
    }

    override fun onConfigure(event: CoreEvent?) {
        // Any other event, or null, is ignored; the lazy provider's value must be a
        // ConfigurationHandler or the cast throws.
        if (event is FeaturesFetchedEvent) {
            (CrashEventRecorder.lazyProvider.value as ConfigurationHandler).update(event.response)
        }
    }

    override fun onDetach(context: Context) {
    }

    override fun onPause() {
    }

    override fun onDestroyView() {
        // Reports the exit reasons recorded by the OS as calibration diagnostic events.
        val context = AppDispatcher.getAppContext()
        if (context != null) {
            val calibrationValuesHolder = CrashEventRecorder.calibrationValuesHolder
            // Nothing is loaded or logged when there is no app context or this check is off.
            if (HostActivityComponent.isEnabled()) {
                val events = CollectionUtils.asSequence(ExitInfoRepository.load(context, ExitInfoSelector.instance).records)
                    .map(InternalReasonProperty.instance)
                    .map(ExitReasonMapperFactory.instance)
                val calibrationDiagnosticLogger = CrashEventRecorder.getLogger()
                events.forEach { event ->
                    val c = event as CalibrationDiagnosticEvent
                    calibrationDiagnosticLogger.javaClass
                    DiagnosticEventLogger.log(c)
                }
            }
        }
    }
}
