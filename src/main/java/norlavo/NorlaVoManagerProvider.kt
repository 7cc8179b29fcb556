/*
 * Lazily creates the session manager once replay and the theme check both pass, and forwards core
 * events onto the feature-flag executor. resolveManager builds the manager from service-locator
 * dependencies, and a new uploader is built over the same network, metadata and directory objects.
 * The result is cached in norlaVoManager.
 */
package norlavo

import common.SessionManagerParams
import core.callback.DualCallback
import core.callback.NorlaVoConfig
import core.CoreServiceLocator
import app.di2.ServiceLocator
import app.features2.CoreEvent
import app.executor.ExecutorBase
import files.SessionListOperation
import handlers.ListenerDispatchTask
import helpers.ThemeManager

class NorlaVoManagerProvider(
    val featuresFlagsCheckerExecutor: ExecutorBase,
    val srConfigurationsHandler: DualCallback
) : SessionEventListener {
    var norlaVoManager: NorlaVoManager? = null

    override fun onEvent(event: Any?) {
        val coreEvent = event as CoreEvent
        val task = ListenerDispatchTask(16, coreEvent, this)
        // Events are not handled on the caller's thread; they are queued on the feature-flag
        // executor.
        featuresFlagsCheckerExecutor.execute(task)
    }

    /**
     * A non-null manager is returned as is. Otherwise a manager is built only when replay is
     * enabled, and the result, even null, is stored in norlaVoManager. Building one queues
     * setup work on the ordered executor.
     */
    fun resolveManager(manager: NorlaVoManager?): SessionEventListener? {
        val resolvedManager = manager ?: run {
            val newManager = if (!isNorlaVoEnabled()) {
                null
            } else {
                SessionManagerParams().apply {
                    sessionListOperation = SessionListOperation()

                    val network = ServiceLocator.networkManager
                    val metadataRepo = ServiceLocator.metadataDao
                    val dirManager = ServiceLocator.sessionDirectory

                    // The uploader gets the same directory and metadata objects that the manager
                    // receives below.
                    uploader = NorlaVoUploader(
                        network,
                        metadataRepo,
                        dirManager,
                        ServiceLocator.srConfigurationsHandler()
                    )

                    sessionDirectory = ServiceLocator.sessionDirectory

                    loggingController = ServiceLocator.loggingController

                    orderedExecutor = CoreServiceLocator.getOrderedExecutor()

                    metadataDao = ServiceLocator.metadataDao

                    configurationsHandler = ServiceLocator.srConfigurationsHandler()

                    captureController = ServiceLocator.captureController
                }.let { params -> NorlaVoManager(params) }
            }
            // Storing a null result means a later call with a null argument checks the enabled
            // state again.
            norlaVoManager = newManager
            newManager
        }

        return resolvedManager
    }

    fun isNorlaVoEnabled(): Boolean {
        // Both checks must pass; if either is off, resolveManager builds no manager.
        return (srConfigurationsHandler as NorlaVoConfig).isSrAvailable() && ThemeManager.isEnabled()
    }
}
