/*
 * Four shared function objects, chosen by kind, work on crash directories: kind 0 pairs a
 * directory with its first "-sst" file or null, and kinds 1–3 delete, test or unwrap such pairs.
 */
package crash.consent

import java.io.File

import kotlin.io.deleteRecursively

class FileEntryLambda private constructor(private val kind: Int) : (Any?) -> Any? {
    companion object {
        val FIND_FIRST_FILE = FileEntryLambda(0)

        val DELETE_IF_UNPAIRED = FileEntryLambda(1)

        val IS_UNPAIRED = FileEntryLambda(2)

        val FIRST_OF_PAIR = FileEntryLambda(3)
    }

    override fun invoke(item: Any?) = when (kind) {
        0 -> {
            val directory = item as File
            val files = directory.listFiles(CrashFileFilter(0))
            val firstFile = if (files.isNullOrEmpty()) null else files[0]
            directory to firstFile
        }

        1 -> {
            val (firstFile, secondFile) = item as Pair<File, File?>
            // A null second element means no "-sst" file was found, and only then is the whole
            // directory removed.
            if (secondFile == null) {
                firstFile.deleteRecursively()
            }
            Unit
        }

        2 -> (item as Pair<*, *>).second == null

        else -> (item as Pair<File, *>).first
    }
}
