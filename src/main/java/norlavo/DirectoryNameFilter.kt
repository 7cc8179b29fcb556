/*
 * Filters files by name against one name taken from the context, with kind choosing which context
 * type and name apply.
 */
package norlavo

import app.hub.OldHubDirectories
import app.monitoring.OldSpansCollector
import java.io.File
import java.io.FileFilter

class DirectoryNameFilter(
    val filterContext: Any?,
    val kind: Int
) : FileFilter {
    
    override fun accept(file: File): Boolean = when (kind) {
        0 -> file.name != (filterContext as SessionDirectory2).currentSessionId
        // Kind 1 and any other kind also require a directory; kind 0 accepts plain files too.
        1 -> file.isDirectory && file.name != (filterContext as OldSpansCollector).directoryPath
        else -> file.isDirectory && file.name != (filterContext as OldHubDirectories).launchId
    }
}
