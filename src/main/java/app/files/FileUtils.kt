/*
 * Groups file helpers: a settable shared handler, an elevation extension on p_2, reading a whole
 * file as JSON, and renaming a file inside its own directory.
 */
package app.files

import app.core7.ResultUtils
import e3.n0
import java.io.File
import org.json.JSONObject
import x2.p_2

object FileUtils {

    @JvmField
    var handler: FileHandler? = null

    @JvmStatic
    fun p_2.withElevation(elevation: n0): p_2 =
        androidx.compose.ui.graphics.a_2.c(this, 0.0f, elevation, 518143)

    // Returns null when the file cannot be read or does not hold valid JSON.
    @JvmStatic
    fun readJsonFile(file: File): JSONObject? {
        return ResultUtils.unwrap(
            runCatching { JSONObject(file.readText()) },
            null,
            "Error while reading text file.",
            true
        ) as JSONObject?
    }

    @JvmStatic
    fun renameFile(file: File, newName: String) {
        // A file with no parent directory, such as a bare relative name, is not renamed.
        file.parentFile?.let {
            val newFile = File(it.absolutePath + File.separator + newName)
            file.renameTo(newFile)
        }
    }
}
