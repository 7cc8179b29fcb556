/*
 * Builds ANR-related components on demand, choosing what to build from an integer kind fixed at
 * construction. Kinds 0, 1 and 2 create a session directory store, a crash state holder and an
 * availability checker, exposed as the three companion factories. Any other kind instead runs a
 * cleanup: it changes controller state, consents to cache cleansing, queues screenshot and
 * data-hub tasks on their executors, and returns Unit. Every result is an unchecked cast to DT, so
 * the type argument must match the kind.
 */
package anr3

import app.crash2.CrashStateHolder
import app.datahub.DataHubTask
import app.di3.DependencyHolder
import app.factory2.Services
import app.tasks2.ReproScreenshotsTask
import cache.SessionDirectoryStore
import di.factory.ServiceLocator
import locator.CommonsLocator

internal class AnrComponentFactory<DT>(private val kind: Int) : () -> DT {

    /**
     * Ignores its argument and selects kind 3, which falls into the cleanup branch.
     */
    constructor(owner: AnrCleanupHandler) : this(3)

    override fun invoke(): DT {
        return when (kind) {
            0 -> SessionDirectoryStore(
                ServiceLocator.getSessionCacheDirectory(),
                1
            ) as DT
            1 -> CrashStateHolder(AnrSettings.getConfigurationsProvider()) as DT
            2 -> AnrAvailabilityChecker(
                crashesConfigurationsProvider = DependencyHolder.getSecond(),
                anrConfigurationsProvider = Services.getInstance()
            ) as DT
            else -> {
                ServiceLocator.getStateController().changeState(3, 1)
                ServiceLocator.getSessionCacheDirectory().consentOnCleansing(3)
                val screenshotsController = CommonsLocator.getReproScreenshotsController()
                screenshotsController.executor.execute(
                    ReproScreenshotsTask(screenshotsController, 3, 1),
                    "repro-screenshots-dir-op-exec"
                )
                val dataHubController = CommonsLocator.getDataHubController()
                dataHubController.executor.execute(
                    DataHubTask(dataHubController, 3, 0),
                    "dh-controller-exec"
                )
                Unit as DT
            }
        }
    }

    internal companion object {
        val cacheFactory = AnrComponentFactory<SessionDirectoryStore>(0)
        val checkerFactory = AnrComponentFactory<CrashStateHolder>(1)
        val detectorFactory = AnrComponentFactory<AnrAvailabilityChecker>(2)
    }
}
