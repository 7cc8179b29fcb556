/*
 * Performs one of three file actions on the input, chosen by fileWorker. 0 deletes the child named
 * targetName. 1 returns a SessionDirectory only if its session directory exists, else null. Any
 * other value prepares the directory and a targetName.txt file inside it.
 */
package norlavo

import android.util.Log.ERROR
import app.storage.files.NamedFile
import app.storage.files.ThrowingFunction
import app.support2.logResult
import app.support2.missingFileOrNull
import app.support2.tryCreateDirectory
import app.support2.tryCreateFile
import java.io.File

internal class SessionFileOperation(
    val targetName: String,
    private val fileWorker: Int,
) : ThrowingFunction {

    override fun invoke(input: Any?) = when (fileWorker) {
        0 -> {
            File(input as File, targetName).also { path ->
                if (path.exists()) {
                    // deleteRecursively also removes a directory's contents. Mode 0 returns Unit
                    // whether or not the delete succeeds.
                    path.deleteRecursively()
                }
            }
            Unit
        }
        1 -> {
            SessionDirectory(input as File, targetName).let { dir ->
                (dir).takeIf { dir.sessionDir().exists() }
            }
        }

        else -> {
            (input as NamedFile).runCatching {
                missingFileOrNull(this)?.let(::tryCreateDirectory)

                // The .txt file is created only when it is absent, and the File is returned in
                // either case.
                File(this, "$targetName.txt").also { batchFile ->
                    if (!batchFile.exists()) tryCreateFile(batchFile)

                }
            }.logResult(
                priority = ERROR,
                primaryMessage = "[File Op] Failed to create new batch file (Hub Op).",
            )
        }
    }
}
