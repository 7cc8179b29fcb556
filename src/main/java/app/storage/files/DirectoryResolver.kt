/*
 * Runs the wrapped selector, then passes any non-null result through existingFileOrNull; a null
 * selection stays null.
 */
package app.storage.files

import app.monitoring.ReportException
import app.support2.existingFileOrNull

class DirectoryResolver(
    @JvmField val directorySelector: ThrowingOperation,
) : ThrowingOperation {
    @Throws(ReportException::class)
    override fun invoke(input: NamedFile): NamedFile? = directorySelector.invoke(input)?.existingFileOrNull()
}
