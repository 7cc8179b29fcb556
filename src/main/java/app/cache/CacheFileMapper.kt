/*
 * Maps any input to the file "<id>.txt" inside the shared cache directory, so callers can address
 * one entry per id; for example, id "42" gives "42.txt".
 */
package app.cache

import app.storage.files.SafeFunction
import es.FeatureFactory
import java.io.File
import app.support2.existingFileOrNull

class CacheFileMapper(val selector: FileSelector, val id: String) : SafeFunction {

    /**
     * The input is ignored, and the result is null when no directory is available.
     */
    override fun invoke(input: CacheFile): File? {
        if (selector.directory == null) {
            selector.directory = FeatureFactory.getCacheDirectory()
        }

        return selector.directory?.existingFileOrNull()?.let { File(it, "$id.txt") }
    }

}
