package crash.consent

import java.io.File
import java.io.FileFilter

class ExcludeNameFilter(
    private val source: CrashDirectoryWatcher,
    private val kind: Int
) : FileFilter {

    // Every kind accepts all files except the one named like the source.
    override fun accept(file: File): Boolean {
        // Only the bare name is compared, so same-named files in any directory are excluded.
        return file.name != source.name
    }
}
