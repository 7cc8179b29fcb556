/*
 * Exposes the "sr-monitoring" attachment under a parent file as session directories. The
 * single-file view wraps directoryPath and returns null when it is null. The listing wraps each
 * filtered child by its name.
 */
package app.monitoring

import app.storage.files.FileAttachment
import app.storage.files.NamedFile
import norlavo.DirectoryNameFilter
import app.support2.getOrElse
import storage.paths.DiagnosticsLog

internal class OldSpansCollector(parent: NamedFile, private val directoryPath: String?) :
    FileAttachment(parent, "sr-monitoring") {

    override fun getFile(): NamedFile? {
        return directoryPath?.let { SessionDirectory(it, this) }
    }

    override fun getItems(): List<NamedFile> {
        return runCatching {
            // A null listing becomes an empty list; any thrown error also yields an empty list
            // through getOrElse with a diagnostic message.
            listFiles(
                DirectoryNameFilter(this, 1)
            )?.map { SessionDirectory(it.name, this) } ?: emptyList()
        }.getOrElse(emptyList(), DiagnosticsLog.formatMessage("[Monitoring] Error retrieving monitoring old spans directories"))
    }
}
