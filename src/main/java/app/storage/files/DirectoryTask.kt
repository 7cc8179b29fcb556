/*
 * Runs one of several file-system jobs chosen by an integer type code: pruning or recursively
 * deleting a directory, creating a directory with or without its ancestors, zipping a session's
 * loose screenshots, or totalling the stored size of sessions. invoke casts its untyped argument
 * to whatever the chosen job needs, so callers pass a NamedFile for codes 0 to 3, a
 * SessionDirectory for 4 and a List of SessionDirectory otherwise. Directory job errors are logged
 * and swallowed, while a zip failure is rethrown as a ReportException.
 */
package app.storage.files

import app.monitoring.ReportException
import app.support2.existingFileOrNull
import app.support2.logResultOnError
import app.support2.missingFileOrNull
import app.support2.tryCreateDirectories
import app.support2.tryCreateDirectory
import app.support2.tryCreateFile
import app.support2.tryDeleteFile
import app.support2.tryDeleteRecursively
import exceptions.FileMissingException
import norlavo.SessionDirectory
import storage.paths.DiagnosticsLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class DirectoryTask(
    private val type: Int,
) : ThrowingFunction {
    /**
     * Codes 0 and 1 both reach deleteTarget, which checks type again: 0 prunes, 1 deletes the
     * whole directory. Codes 0 to 4 return Unit; any other code returns the Long from getSize.
     */
    override fun invoke(p1: Any?): Any? = when (type) {
        0 -> deleteTarget(p1 as NamedFile)

        1 -> deleteTarget(p1 as NamedFile)

        3 -> {
            val dir = p1 as NamedFile
            runCatching {
                DiagnosticsLog.logDebug("[File Op] Making directory $dir with ancestors.")
                dir.missingFileOrNull()?.tryCreateDirectories()
                    ?: DiagnosticsLog.logError("[File Op] Directory already exists.", "IBG-Core")
            }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while making directory with ancestors."))
            // Unit is returned explicitly so the branch does not yield the runCatching result.
            Unit
        }

        2 -> {
            val dir = p1 as NamedFile
            runCatching {
                DiagnosticsLog.logDebug("[File Op] Making directory $dir.")
                dir.missingFileOrNull()?.tryCreateDirectory()
                    ?: DiagnosticsLog.logError("[File Op] Directory already exists.", "IBG-Core")
            }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while making directory."))
            Unit
        }

        4 -> zipScreenshots(p1)

        else -> getSize(p1)
    }

    private fun deleteTarget(p1: NamedFile) {
        when (type) {
            0 -> runCatching {
                DiagnosticsLog.logDebug("[File Op] Deleting oldest files on limit 100 in parent directory $p1")
                // Files are ordered by the text after the last underscore in their names, compared
                // as strings; a null listing counts as empty.
                val existingFiles = p1.listFiles()?.sortedWith(compareBy { it.name.split("_").lastOrNull() })
                    ?: emptyList<File>()

                // With 103 files this is 3, so the first three in sorted order are deleted; fewer
                // than 100 returns early through the inline runCatching, and exactly 100 runs an
                // empty loop.
                val filesToDelete = existingFiles.size - 100
                if (filesToDelete < 0) return

                for (i in 0..<filesToDelete) {
                    val file = existingFiles[i]
                    file.tryDeleteFile()
                }
            }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while deleting oldest files on limit."))

            else -> runCatching {
                DiagnosticsLog.logDebug("[File Op] Deleting directory $p1")
                p1.existingFileOrNull()?.tryDeleteRecursively()
                    ?: DiagnosticsLog.logError("[File Op] Directory doesn't exist (already deleted)", "IBG-Core")
            }.logResultOnError(DiagnosticsLog.formatErrorMessage("[File Op] Error while deleting directory."))
        }
    }

    companion object {
        /**
         * Per session, adds the logs file length (else logsCpFile, else 0) to the summed lengths
         * of files in the screenshots directory (else screenshotsCpFile, else 0); a 200-byte log
         * plus screenshots of 1000 and 500 bytes gives 1700.
         */
        fun getSize(p1: Any?): Long = (p1 as List<SessionDirectory>).sumOf {
            (it.logsFile().takeIf { it.exists() }?.length() ?: it.logsCpFile().takeIf { it.exists() }?.length() ?: 0L) + (
                NamedFile(it.sessionDir(), "screenshots").takeIf { it.exists() }?.listFiles()?.sumOf { it.length() } ?: it.screenshotsCpFile().takeIf { it.exists() }?.length() ?: 0L
                )
        }

        fun zipScreenshots(p1: Any?) {
            val session = p1 as SessionDirectory
            runCatching {
                // Only plain files are zipped; subdirectories are skipped, and nothing happens
                // when the listing is null or holds no files.
                NamedFile(session.sessionDir(), "screenshots").listFiles()?.let {
                    val list = ArrayList<File>()
                    it.forEach { file ->
                        if (!file.isDirectory) {
                            list.add(file)
                        }
                    }

                    if (list.isNotEmpty()) {
                        zipFiles(session.screenshotsCpFile(), list)
                        // The screenshots directory is removed only after zipFiles returns, so a
                        // failed zip leaves the originals in place.
                        NamedFile(session.sessionDir(), "screenshots").deleteRecursively()
                    }
                }
            }.onFailure {
                // Any failure becomes a ReportException with code 555, so getOrThrow is reached
                // only on success.
                throw ReportException("555", "Failed to zip screenshots", it)
            }.getOrThrow()
        }

        private fun zipFiles(zipFile: File, screenshots: ArrayList<File>) {
            // Parent directories and the zip file are created first; if the file still does not
            // exist, a FileMissingException aborts the zip.
            zipFile.parentFile?.let {
                if (!it.exists()) {
                    it.tryCreateDirectories()
                }
            }

            if (!zipFile.exists()) {
                zipFile.tryCreateFile()
            }

            val fileExists = zipFile.existingFileOrNull()
                ?: throw FileMissingException("${zipFile} Doesn't exist.")

            // FileOutputStream opens without append, so an existing zip is overwritten; each
            // screenshot becomes an entry named by its bare file name, copied through a 1024-byte
            // buffer.
            ZipOutputStream(FileOutputStream(fileExists)).use {
                screenshots.forEach { file ->
                    val inputStream = FileInputStream(file)
                    val zipEntry = ZipEntry(file.name)
                    it.putNextEntry(zipEntry)
                    inputStream.use { stream ->
                        stream.copyTo(it, 1024)
                    }
                }
            }
        }
    }
}
