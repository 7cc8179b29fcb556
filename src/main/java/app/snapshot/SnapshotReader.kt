/*
 * Loads a saved Bounds state from a session directory. It picks the first existing file among four
 * candidates and decodes it either as JSON or as a Java-serialized object. Read and parse errors
 * go through ResultUtils.getOrElse with a null default, so the caller gets null instead of an
 * exception when no state can be recovered.
 */
package app.snapshot

import app.core7.ResultUtils
import app.state.Bounds
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

object SnapshotReader {

    fun snapshotFile(directory: File): File {
        return File(directory.absolutePath + File.separator + "snapshot")
    }

    fun loadSnapshot(sessionDirectory: File): Bounds? {
        var bugState: Bounds? = null
        val backupFile = File(snapshotFile(sessionDirectory).absolutePath + "-old")

        // The order of preference is the serialized "snapshot-old", the serialized "snapshot",
        // "snapshot-old.json", then "snapshot.json". The last is chosen even if it does not exist,
        // so a missing file fails inside runCatching and the method returns null.
        val file = if (backupFile.exists()) backupFile else {
            val primaryFile = snapshotFile(sessionDirectory)
            if (primaryFile.exists()) primaryFile else {
                val oldJsonFile = File(sessionDirectory.absolutePath + File.separator + "snapshot-old.json")
                if (oldJsonFile.exists()) oldJsonFile
                else File(sessionDirectory.absolutePath + File.separator + "snapshot.json")
            }
        }

        if (file.absolutePath.endsWith(".json")) {
            ResultUtils.getOrElse(
                runCatching {
                    val jsonString = file.readText()
                    // An empty JSON file leaves bugState null rather than producing an empty
                    // Bounds.
                    if (jsonString.isNotEmpty()) {
                        Bounds().apply {
                            parseJson(jsonString)
                            bugState = this
                        }
                        Unit
                    } else {
                        null
                    }
                },
                null,
                "Error while reading state json file.",
                false
            )
        } else {
            bugState = ResultUtils.getOrElse(
                runCatching {
                    ObjectInputStream(FileInputStream(file)).use { inputStream ->
                        inputStream.readObject() as? Bounds
                    }
                },
                null,
                "Error while reading serialized file.",
                false
            )
        }

        return bugState
    }
}
