/*
 * Selector 0 returns the alid subdirectory of the owner's base directory, creating it when
 * missing, or null when there is no base directory; any other selector calls
 * resolveDirectory(true).
 */
package app.tasks2

import java.io.File
import java.util.concurrent.Callable

internal class StepsDirectoryCallable(
    private val owner: DirectoryOwner,
    private val selector: Int
) : Callable<Any?> {
    override fun call(): Any? = when (selector) {
        0 -> owner.baseDirectory()?.let { parent ->
            File(parent, owner.alid).also {
                if (!it.exists()) it.mkdirs()
            }
        }
        else -> owner.resolveDirectory(true)
    }
}
