/*
 * Performs a file operation picked by kind: kind 0 compresses and removes a session's plain logs,
 * and any other kind deletes one file from a listed directory.
 */
package norlavo

import android.util.Log
import common.FileComparatorFactory
import errors.FileMissingException
import app.storage.files.NamedFile
import app.storage.files.ThrowingFunction
import app.monitoring.ReportException
import util.existingFileOrNull
import util.logResult
import util.tryCreateDirectories
import util.tryCreateFile
import util.tryDeleteFile
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

class FileOperation(val kind: Int) : ThrowingFunction {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // Gzips the logs file into the compressed logs file, then deletes the logs file.
                val dir = input as SessionDirectory
                val result = runCatching {
                    val logsFile = dir.logsFile
                    if (logsFile.exists()) {
                        logsFile.inputStream().use { input ->
                            val cpFile = dir.compressedLogsFile
                            // Parents and the target file are created first, so the existence
                            // check below fails only if creation did not take effect.
                            cpFile.parentFile?.let { if (!it.exists()) it.tryCreateDirectories() }
                            if (!cpFile.exists()) cpFile.tryCreateFile()
                            val cpFileRef = cpFile.existingFileOrNull() ?: throw FileMissingException("${dir.compressedLogsFile} Doesn't exist.")
                            GZIPOutputStream(FileOutputStream(cpFileRef)).use { gzip ->
                                input.copyTo(gzip, 1024)
                            }
                        }
                    }
                    // This delete sits inside runCatching after the copy, so a failed compression
                    // leaves the plain logs file in place.
                    dir.logsFile.takeIf { it.exists() }?.tryDeleteFile()
                }
                // Kind 0 turns any failure into a thrown ReportException, while the other kind
                // only logs.
                result.exceptionOrNull()?.let { ex -> throw ReportException("554", "Failed to compress logs file", ex) }
                Unit
            }
            else -> {
                // Deletes the first file of the directory in comparator order.
                val params = input as NamedFile
                val result = runCatching {
                    // A null listing or an empty directory deletes nothing and still returns Unit.
                    params.listFiles()?.let { files ->
                        files.sortedWith(FileComparatorFactory(22))
                            .firstOrNull()
                            ?.tryDeleteFile()
                    }
                }
                // Failures here are logged at error level and never rethrown to the caller.
                logResult(Log.ERROR, result, "[File Op] Failed to deleted oldest batch file (Hub Op).", null)
                Unit
            }
        }
    }
}
