/*
 * Groups exit records collected between a start and an end time.
 */
package app.exit

internal class ExitInfoBatch(
    val startTime: Long,
    val endTime: Long,
    val infoList: MutableList<OsExitInfo>
)
