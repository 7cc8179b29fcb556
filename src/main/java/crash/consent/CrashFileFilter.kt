/*
 * Picks crash-directory entries by integer kind: kinds 0–5 match a name suffix or exact file name,
 * and any other kind accepts only a directory named bg_anr.
 */
package crash.consent

import java.io.File
import java.io.FileFilter

class CrashFileFilter(private val kind: Int) : FileFilter {

    override fun accept(file: File) = when (kind) {
        // Kind 0 checks the full name, while kinds 1–3 drop the extension first, so "a-vld.txt"
        // matches kind 1.
        0 -> file.name.endsWith("-sst")
        1 -> file.nameWithoutExtension.endsWith("-vld")
        2 -> file.nameWithoutExtension.endsWith("-osd")
        3 -> file.nameWithoutExtension.endsWith("-bl")
        4 -> file.name == "trace-bl.txt"
        5 -> file.name == "trace-vld.txt"
        else -> file.isDirectory && file.name == "bg_anr"
    }
}
