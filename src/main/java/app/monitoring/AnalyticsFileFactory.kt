/*
 * Resolves the analytics.txt file inside a given session directory; nothing is created or read on
 * disk.
 */
package app.monitoring

import app.storage.files.SafeFunction
import java.io.File

internal class AnalyticsFileFactory : SafeFunction<SessionDirectory, File> {

    override fun invoke(input: SessionDirectory): File = File(
        input,
        "analytics.txt"
    )
}
