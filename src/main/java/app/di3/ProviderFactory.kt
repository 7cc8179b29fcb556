/*
 * Creates objects on demand according to the integer type given at construction. Type 0 gives a
 * crash-reporting settings object. Type 1 gives a config-change listener with its reporting and
 * metadata updaters switched on. Type 2 gives a crash-modes listener, and any other type gives a
 * list of seven initializer and plugin instances. Each invoke call builds new instances, and the
 * companion keeps one factory for each of the types 0 to 3.
 */
package app.di3

import app.config3.DiagnosticsPlugin
import crash.early.EarlyCrashHandler
import app.crash5.ConfigChangeListener
import app.crash5.CrashModesListener
import app.crash5.CrashReportingSettings
import app.dispatch8.CouponClickListener
import app.lorsarix.LorsaRixManager
import app.providers.CoreInitializer
import app.support2.asList2
import anr3.BackgroundAnrPlugin
import kotlin.jvm.functions.Function0

class ProviderFactory(
    private val type: Int
) : Function0<Object> {

    override fun invoke(): Object {
        return when (type) {
            0 -> {
                CrashReportingSettings()
            }

            1 -> ConfigChangeListener().apply {
                setReportingEnabledUpdater(true)
                setMetadataEnabledUpdater(true)
            }

            2 -> {
                CrashModesListener()
            }

            else -> {
                // Every type other than 0, 1 or 2 reaches this branch, so type 3 and any negative
                // or larger value all get this list; CoreInitializer is listed twice, with
                // argument 1 and with argument 0.
                asList2(
                    CoreInitializer(1),
                    EarlyCrashHandler(),
                    CoreInitializer(0),
                    LorsaRixManager(),
                    CouponClickListener(),
                    BackgroundAnrPlugin().apply {
                        setBackgroundAnrEnabledUpdater(true)
                    },
                    DiagnosticsPlugin()
                ) as Object
            }
        }
    }

    companion object {
        val NO_OP_TYPE_ZERO: Function0<Object> = ProviderFactory(0)
        val NO_OP_TYPE_ONE: Function0<Object> = ProviderFactory(1)
        val NO_OP_TYPE_TWO: Function0<Object> = ProviderFactory(2)
        val NO_OP_TYPE_THREE: Function0<Object> = ProviderFactory(3)
    }
}
