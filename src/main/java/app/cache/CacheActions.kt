/*
 * Runs one of four maintenance actions on the cache directory when invoked as a zero-argument
 * function, chosen by the action code. Every path first resolves selector.directory, filling it
 * from FeatureFactory.getCacheDirectory() only while it is still null, so the selector is shared
 * state that the first call fills and later calls reuse. Code 0 deletes the directory tree, 1
 * lists entry names, 2 reads the newest entry as JSON, and any other code passes the directory to
 * DirectoryTask.
 */
package app.cache

import app.storage.files.DirectoryTask
import app.storage.files.FileOperation
import es.FeatureFactory
import kotlin.jvm.functions.Function0
import app.core6.TaggedHandler
import org.json.JSONObject
import app.support2.existingFileOrNull
import app.support2.tryDeleteRecursively

class CacheActions(
    val selector: FileSelector,
    val action: Int
) : Function0<Any?> {

    /**
     * Code 0 and every code outside 0–2 return Unit, code 1 returns a list and code 2 returns a
     * pair or null; for example, action 7 takes the else branch.
     */
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                if (selector.directory == null) {
                    selector.directory = FeatureFactory.getCacheDirectory()
                }

                // Nothing is deleted when no directory is configured or existingFileOrNull yields
                // null.
                selector.directory?.existingFileOrNull()?.tryDeleteRecursively()
                return Unit
            }
            1 -> {
                return queryDirectory()
            }
            2 -> {
                return latestLog()
            }
            else -> {
                return compact(activeFile())
            }
        }
    }

    private fun queryDirectory(): List<String>? {
        if (selector.directory == null) {
            selector.directory = FeatureFactory.getCacheDirectory()
        }

        val directory = selector.directory?.existingFileOrNull()
        // A missing directory and a null listFiles() both give an empty list, not null; entries
        // "a.txt" and "b.json" become ["a", "b"].
        return directory?.listFiles()?.map { it.nameWithoutExtension } ?: emptyList()
    }

    private fun latestLog(): Pair<String, JSONObject>? {
        if (selector.directory == null) {
            selector.directory = FeatureFactory.getCacheDirectory()
        }

        val parent = selector.directory?.existingFileOrNull() ?: return null
        val files = parent.listFiles()
        val latest = if (files != null && files.isNotEmpty()) {
            // maxBy keeps the first entry with the largest lastModified, so ties go to listing
            // order.
            files.maxBy { it.lastModified() }
        } else {
            null
        }
        latest ?: return null

        // The newest file is fixed through ConstantFileFunction, so FileOperation reads exactly
        // that entry; a result that is not a JSONObject makes the cast throw.
        val data = FileOperation(0, ConstantFileFunction(latest), TaggedHandler(4, false)).process(parent) as JSONObject?
            ?: return null

        return latest.nameWithoutExtension to data
    }

    /**
     * Resolves the directory the same way as the other actions, giving null when none is
     * configured or existingFileOrNull yields null.
     */
    private fun activeFile() = if (selector.directory != null) {
        selector.directory?.existingFileOrNull()
    } else {
        selector.directory = FeatureFactory.getCacheDirectory()
        if (selector.directory == null) {
            null
        } else {
            selector.directory?.existingFileOrNull()
        }
    }

    private fun compact(directory: CacheFile?) {
        directory?.let { parent ->
            DirectoryTask(0).deleteTarget(parent)
        }
    }
}
