/*
 * Picks an app files directory for a Context: kind 0 asks for external storage, which may return
 * null, and any other kind returns the internal filesDir.
 */
package storage.paths

import android.content.Context
import java.io.File

/**
 * Resolves an app-specific files directory for a [Context].
 */
internal class DirectoryResolver(private val kind: Int) : (Context) -> File? {

    companion object {
        val filesDir = DirectoryResolver(1)
        val externalDir = DirectoryResolver(0)
    }

    override fun invoke(ctx: Context): File? = when (kind) {
        0 -> ctx.getExternalFilesDir(null)
        else -> ctx.filesDir
    }
}
