/*
 * Immutable value record of one process exit, with a supplier that fetches its trace later.
 */
package app.exit

internal data class OsExitInfo(
    val internalReason: Int,
    val timestamp: Long,
    val importance: Int,
    val description: String?,
    val traceStream: ExitTraceStreamSupplier
)
