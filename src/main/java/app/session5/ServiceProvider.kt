/*
 * Acts as a lazy factory keyed by an integer id. Each companion constant wraps one id, and invoke
 * returns the object for that id, so passing a constant to lazy defers the lookup until first
 * access. Most ids return an existing object. Id 3 asks Executors2 for the session executor, and
 * id 6 builds a new CapturePair on every call.
 */
package app.session5

import app.capture.CapturePair
import app.capture.DiagnosticsDefaults
import app.config6.CrashPrivacy
import app.executor.Executors2
import componentlocator.ComponentLocator
import app.registry2.ServiceRegistry

class ServiceProvider(private val providerId: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        // Ids 0 and 7 both yield DiagnosticsDefaults, and ids 2 and 5 both yield CrashPrivacy. Any
        // id outside 0 to 7, such as 8 for BASE_SURVEY_FRAGMENT, falls to the else branch.
        return when (providerId) {
            0 -> DiagnosticsDefaults
            1 -> OfflineSessionSync
            2 -> CrashPrivacy
            3 -> Executors2.getSessionExecutor()
            4 -> SessionSyncManager
            5 -> CrashPrivacy
            // A new pair is built from the registry coordinator and the core instance on each
            // invoke, while a lazy holder keeps the first one.
            6 -> CapturePair(ServiceRegistry.getCoordinator(), ComponentLocator.getCoreInstance())
            7 -> DiagnosticsDefaults
            else -> BaseSurveyFragment
        }
    }

    companion object {
        @JvmField
        val SESSION_REPOSITORY = ServiceProvider(0)

        @JvmField
        val OFFLINE_SESSION_SYNC = ServiceProvider(1)

        @JvmField
        val CRASH_PRIVACY = ServiceProvider(2)

        @JvmField
        val SESSION_EXECUTOR = ServiceProvider(3)

        @JvmField
        val SESSION_SYNC_MANAGER = ServiceProvider(4)

        @JvmField
        val CRASH_PRIVACY_SETTINGS = ServiceProvider(5)

        @JvmField
        val CAPTURE_PAIR = ServiceProvider(6)

        @JvmField
        val DIAGNOSTICS_DEFAULTS = ServiceProvider(7)

        @JvmField
        val BASE_SURVEY_FRAGMENT = ServiceProvider(8)
    }
}
