/*
 * When invoked, returns the wrapped ApplicationExitInfo's trace stream, which may be null.
 */
package app.exit

import android.app.ApplicationExitInfo
import java.io.InputStream

internal class ExitTraceStreamSupplier(private val exitInfo: ApplicationExitInfo) : () -> InputStream?  {
    override fun invoke(): InputStream? = exitInfo.traceInputStream
}
