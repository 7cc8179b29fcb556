/*
 * Runs snapshot capture as a scheduled task. Each pass renames the existing snapshot file with an
 * -old.json suffix, then reads trm-snapshot-old.json if it exists. The subclass builds a new
 * snapshot from that JSON, and the result is written under the current snapshot file name. The old
 * file is deleted at the end of the pass. Without a cache directory the pass does nothing, and
 * without a context no new snapshot is written.
 */
package app.dispatch8

import android.content.Context
import app.core7.CaptorDependencies
import app.core7.getOrReportError
import app.core7.snapshotFile
import app.files.FileUtils
import app.snapshot.ScheduledTask
import java.io.File
import java.util.concurrent.ScheduledExecutorService
import org.json.JSONObject

/**
 * Base captor that writes the termination snapshot into the cache directory.
 *
 * The current snapshot file is kept as "-old.json" while the new snapshot is built from it,
 * and that old file is deleted afterwards.
 */
internal abstract class SnapshotCaptor(
    val dependencies: CaptorDependencies
) : ScheduledTask(dependencies.executor as ScheduledExecutorService) {

    final override val version: Int = 2

    final override val priority: Long = 2L

    final override fun capture() {
        // An interrupted thread skips the pass, so the file on disk is left untouched.
        if (Thread.currentThread().isInterrupted) return

        writeSnapshot(::getSnapshot)
    }

    fun writeSnapshot(
        buildSnapshot: (context: Context, oldSnapshotJsonObject: JSONObject?) -> TerminationSnapshot
    ) {
        dependencies.cacheDirProvider()?.let { cacheDirectory ->
            var currentSnapshotFile: File? = cacheDirectory.snapshotFile()
            // A missing file counts as no current snapshot, so nothing is renamed.
            if (currentSnapshotFile?.exists() != true) currentSnapshotFile = null

            currentSnapshotFile?.let {
                FileUtils.renameFile(it, "${it.nameWithoutExtension}-old.json")
            }

            dependencies.contextProvider()?.let { context ->
                if (!cacheDirectory.exists()) cacheDirectory.mkdirs()

                val oldSnapshotFile = File(
                    cacheDirectory,
                    "trm-snapshot-old.json"
                ).takeIf(File::exists)

                // This is null when no old file exists, and subclasses then start a fresh
                // timeline.
                val oldSnap = oldSnapshotFile?.let(FileUtils::readJsonFile)

                // The file is looked up again because the earlier reference was renamed away or
                // was null.
                currentSnapshotFile = cacheDirectory.snapshotFile()

                // toJson() may return null; Kotlin's toString() on null gives the text "null", and
                // that text is what gets written.
                val snapshotJson = buildSnapshot(context, oldSnap).toJson().toString()
                // A write failure is reported rather than thrown, so the old-file cleanup below
                // still runs.
                runCatching {
                    currentSnapshotFile?.writeText(snapshotJson)
                }.getOrReportError(null, "Error while writing text file.", false)
            }

            // The old copy is removed whether or not a new snapshot was written in this pass.
            File(cacheDirectory, "trm-snapshot-old.json")
                .takeIf(File::exists)?.delete()
        }
    }

    abstract fun getSnapshot(
        ctx: Context,
        oldSnapshotJsonObject: JSONObject?
    ): TerminationSnapshot
}
