/*
 * Pairs a session ID with optional description, screenshot folder, and background flag.
 */
package anr2

import java.io.File

internal data class AnrMetadata(
    val sessionId: String,
    val description: String?,
    val reproScreenshotsDir: File?,
    val isBackground: Boolean
)
