/*
 * Groups the collaborators a session sync needs. Only configProvider, storage and
 * mainThreadExecutor are exposed as properties, and the other arguments remain plain constructor
 * parameters.
 */
package sync

import configuration.ConfigProvider
import dispatch.SyncDispatcher
import app.keyed.NamedExecutorService
import network.NetworkRequestMapping
import synchronizer.SessionSynchronizer
import java.util.concurrent.Executor

internal class SyncDependencies(
    sessionId: Long,
    val configProvider: ConfigProvider,
    dispatcher: SyncDispatcher,
    synchronizer: SessionSynchronizer,
    syncMediaResponseApi: SyncMediaResponseApi,
    val storage: NamedExecutorService,
    val mainThreadExecutor: Executor,
    requestMapping: NetworkRequestMapping,
)
