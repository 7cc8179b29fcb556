/*
 * Deletes (action 0) or reads as JSON (any other action) the single cache entry for one id, using
 * CacheFileMapper to turn the id into "<id>.txt" in the lazily resolved cache directory.
 */
package app.cache

import app.storage.files.FileOperation
import app.storage.files.LogFileTask
import es.FeatureFactory
import kotlin.jvm.functions.Function0
import app.core6.TaggedHandler
import org.json.JSONObject
import app.support2.existingFileOrNull

class CacheTask(
    val selector: FileSelector,
    val id: String,
    val action: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (action) {
            0 -> {
                if (selector.directory == null) {
                    selector.directory = FeatureFactory.getCacheDirectory()
                }

                val directory = selector.directory?.existingFileOrNull()
                // Runs LogFileTask in mode 1 with the id mapper, and only when a directory
                // resolved.
                directory?.let { LogFileTask(CacheFileMapper(selector, id), 1).deleteFile(it) }
                return Unit
            }
            else -> {
                if (selector.directory == null) {
                    selector.directory = FeatureFactory.getCacheDirectory()
                }

                val directory = selector.directory?.existingFileOrNull()
                // No directory means null, and the cast makes a non-JSONObject result throw.
                directory ?: return null
                return FileOperation(0, CacheFileMapper(selector, id), TaggedHandler(4, false)).process(directory) as JSONObject?
            }
        }
    }
}
