/*
 * Maps a launch directory to its logs sub-directory: index 0 gives ibg-logs and any other index
 * gives network-logs.
 */
package app.hub

import app.storage.files.NamedFile
import app.storage.files.ThrowingOperation

class LogsDirectorySelector(private val index: Int) : ThrowingOperation {

    override fun operate(launchDirectory: NamedFile): NamedFile {
        return when (index) {
            0 -> NamedFile(launchDirectory, "ibg-logs")
            else -> NamedFile(launchDirectory, "network-logs")
        }
    }

}
