/*
 * Writes a JSON snapshot of the current Bounds state into the temporary session directory on each
 * run of a ScheduledTask registered in a CaptorRegistry. Each run renames snapshot.json to
 * snapshot-old.json, writes a fresh snapshot.json and only then deletes the old copy.
 * SnapshotReader prefers snapshot-old.json when it exists, so a previous snapshot stays readable
 * while a new one is being written. The state comes from BoundsBuilder, gets the session id and
 * per-feature completion codes, and passes through BoundsConfigurator before serialization.
 */
package app.snapshot

import app.cache3.InstanceCache
import app.captors.CaptorRegistry
import app.core7.CaptorDependencies
import app.core7.ResultUtils
import app.di2.ServiceLocator
import app.factory2.Services
import app.featurestate.Feature16StateProvider
import app.featurestate.Feature64StateProvider
import app.files.FileUtils
import app.registry3.ServiceRegistry
import app.statecapture.BoundsBuilder
import app.support2.BoundsConfigurator
import app.support2.asList2
import java.io.File

class StateSnapshotCaptor(val snapshotDependencies: CaptorDependencies, val captorRegistry: CaptorRegistry) : ScheduledTask(snapshotDependencies.scheduler) {
    companion object {
        fun getOldSnapshotFile(sessionDirectory: File): File =
            File("${sessionDirectory.absolutePath}${File.separator}snapshot-old.json")

        fun getSnapshotFile(sessionDirectory: File): File =
            File("${sessionDirectory.absolutePath}${File.separator}snapshot.json")
    }

    override fun captureState() {
        // The interrupt flag is only checked, not cleared, so an interrupted run touches no files.
        if (Thread.currentThread().isInterrupted) return

        snapshotDependencies.tempSessionDirectoryProvider()?.let { sessionDirectory ->
            if (getSnapshotFile(sessionDirectory).exists()) getOldSnapshotFile(sessionDirectory).name.let { oldSnapshotFileName ->
                FileUtils.renameFile(getSnapshotFile(sessionDirectory), oldSnapshotFileName)
            }

            // After the rename, the parent directory and an empty snapshot.json are recreated
            // before the state is built.
            getSnapshotFile(sessionDirectory).also { snapshotFile ->
                snapshotFile.parentFile?.let { parentDir ->
                    if (!parentDir.exists()) {
                        parentDir.mkdirs()
                    }
                }

                if (!snapshotFile.exists()) {
                    snapshotFile.createNewFile()
                }
            }

            snapshotDependencies.contextProvider()?.let { appContext ->
                val state = run {
                    val bugState = BoundsBuilder(appContext).build(false)
                    bugState.sessionId = Services.getInstance().sessionId

                    val additionalMqNodes = HashMap<Int, Int>()
                    // Each of the codes 8, 16 and 64 gets an entry, and a null provider result is
                    // stored as 0. For example, a null PsComponent, a partial Feature16 state and
                    // a complete Feature64 state give {8=0, 16=1, 64=3}.
                    asList2(arrayOf(8, 16, 64)).forEach { it ->
                        val node = when (it) {
                            6 -> ServiceLocator.getSessionRepository()
                            8 -> ServiceRegistry.getPsComponent()
                            16 -> Feature16StateProvider.getState()
                            32 -> InstanceCache.getPageCache()
                            64 -> Feature64StateProvider.getState()
                            else -> null
                        }

                        // State codes: 3 when complete, 1 when partial, otherwise 0
                        additionalMqNodes.put(it, node?.let { node ->
                            when {
                                node.isComplete() -> 3
                                node.isPartial() -> 1
                                else -> 0
                            }
                        } ?: 0)
                    }

                    // This map replaces nodes as a whole, and the Bounds returned here is what
                    // BoundsConfigurator receives and what is serialized.
                    bugState.apply { nodes = additionalMqNodes }
                }.also { bugStateConfigurator ->
                    BoundsConfigurator.configure(bugStateConfigurator)
                }

                val json = state.toJson()

                getSnapshotFile(sessionDirectory).also { snapshotJsonFile ->
                    runCatching {
                        snapshotJsonFile.writeText(json)
                    }.onFailure { return }
                }
            }

            // The old copy is removed only once the new JSON has been written.
            if (getOldSnapshotFile(sessionDirectory).exists()) {
                getOldSnapshotFile(sessionDirectory).delete()
            }
        }
    }

    override val period: Long
        get() = 5

    override val priority: Int
        get() = 1

    /**
     * Only removes this task from captorRegistry.captors and logs.
     */
    override fun unregister() {
        captorRegistry.captors.remove(this)
        ResultUtils.logWarn("Shutting down state snapshot captor")
    }

    override fun register() {
        captorRegistry.captors.add(this)
        ResultUtils.logWarn("Starting state snapshot captor")
    }
}
