/*
 * Represents the data-hub directory under fileDir. Its launch sub-directories are exposed as
 * CacheFile entries: the active one is named by launchId, and the full set comes from those
 * matched by the name filter.
 */
package app.hub

import app.storage.files.FileAttachment
import app.storage.files.NamedFile
import app.support2.getOrDefault
import norlavo.DirectoryNameFilter

/**
 * The "data-hub" directory; its sub-directories are per-launch directories.
 */
class OldHubDirectories(
    fileDir: NamedFile?,
    val launchId: String?
) : FileAttachment(
    fileDir,
    "data-hub"
) {

    override fun onFileActivated(): NamedFile? {
        // When launchId is null there is no active launch directory.
        return launchId?.let { CacheFile(this, it) }
    }

    override fun onFilesResolved(): List<*> {
        var result = kotlin.runCatching {
            listFiles(DirectoryNameFilter(this, 2))?.map { CacheFile(this, it.name) } ?: emptyList()
        }

        // A null listing yields an empty list, and so does any exception thrown while listing; the
        // exception is handed to getOrDefault along with this message.
        return result.getOrDefault(
            defaultValue = emptyList(),
            message = "Error while getting hub old directories."
        )
    }
}
