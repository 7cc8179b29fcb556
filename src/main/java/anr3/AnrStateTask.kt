/*
 * Runs one of three plugin steps as a no-argument function object, chosen by the action code given
 * at construction. Action 0 starts the session monitor when enabled. Action 1 reads the enabled
 * state, queues cleanup when disabled, pushes locale tags, warns if the feature is off and
 * migrates old sessions. Any other action refreshes session states, schedules a presenter, creates
 * a baseline and migrates, but only when enabled. Action 1 is the only branch here that writes
 * backgroundAnrEnabled, which the other two branches read.
 */
package anr3

import app.commons.CommonsLocator
import app.core4.CrashRuntime
import app.core6.AppDispatcher
import app.core7.ResultUtils
import app.dh.DhControllerOp
import app.di2.ServiceLocator
import common.TraversalUtils
import app.factory2.Services
import app.logging.ConsoleLog
import app.monitor.SessionMonitor
import app.support.ReproScreenshotsDirOp

internal class AnrStateTask(
    private val manager: BackgroundAnrPlugin,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                if (manager.backgroundAnrEnabled) {
                    SessionMonitor.getInstance().start()
                }
            }

            1 -> {
                // Reassigned from the current setting on every run of action 1; the other branches
                // then read this value.
                manager.backgroundAnrEnabled = BackgroundAnrPlugin.isAnrEnabled()
                ResultUtils.logDebug("ANRs-V2 -> Initial state = ${manager.backgroundAnrEnabled}")
                // When disabled, watcher 3 is removed and operations for the screenshots directory
                // and the dh controller are queued on their own executors, each under a name.
                if (!manager.backgroundAnrEnabled) {
                    CommonsLocator.cacheManager().removeWatcher(3)
                    val reproScreenshotsDir = ServiceLocator.getReproScreenshotsDir()
                    reproScreenshotsDir.executor.execute(
                        ReproScreenshotsDirOp(reproScreenshotsDir, 3, 0),
                        "repro-screenshots-dir-op-exec"
                    )
                    val dhController = ServiceLocator.getDhController()
                    dhController.executor.execute(
                        DhControllerOp(dhController, 3, 1),
                        "dh-controller-exec"
                    )
                }
                // Tags are sent only when a shared runtime exists and a locale is present; the
                // locale map is copied with toMap before it is handed on.
                if (CrashRuntime.getSharedInstance() != null) {
                    CrashRuntime.getLocale()?.let {
                        val map = it.map.toMap()
                        Services.tagsHandler.setTags(map)
                        ServiceLocator.getSharedPrefExecutor2().sendAll(Services.getInstance())
                    }
                }

                // This warning depends only on the configurations provider, not on
                // backgroundAnrEnabled.
                if (!ServiceLocatorHolder.getConfigurationsProvider().isEnabled) {
                    ConsoleLog.warn(
                        "IBG-CR",
                        "Background ANR wasn't enabled as the feature seems to be disabled for your Instabug company account. Please contact support for more information."
                    )
                }

                // Migration here depends on the crashes configuration rather than
                // backgroundAnrEnabled, and it is skipped when no app context is available.
                if (ServiceLocatorHolder.getConfigurationsProvider().crashesConfigurationsProvider.isEnabled()) {
                    AppDispatcher.getAppContext()?.let {
                        manager.migrateOldSessions(it)
                    }
                }
            }

            else -> {
                if (manager.backgroundAnrEnabled) {
                    BackgroundAnrPlugin.updateSessionAnrStates()
                    CommonsLocator.scheduler().execute(
                        3,
                        TraversalUtils.createSessionPresenter()
                    )
                    BackgroundAnrPlugin.createBaselineForCurrentSession()

                    // A missing app context skips only the migration; the earlier steps in this
                    // branch have already run.
                    AppDispatcher.getAppContext()?.let {
                        manager.migrateOldSessions(it)
                    }
                }
            }
        }
    }
}
