/*
 * SessionResult that adds a directory, a background flag and an optional description to the start
 * time and nullable info timestamp.
 */
package anr3

import java.io.File

data class MigratableThreadInfo(
    val directory: File,
    override val startTime: Long,
    val isBackground: Boolean,
    val description: String?,
    override val infoTimeStamp: Long?,
) : SessionResult {

    override fun toString(): String =
        "Migratable(directory=$directory, startTime=$startTime, isBackground=$isBackground, description=$description" +
            ", infoTimeStamp=$infoTimeStamp)"
}
