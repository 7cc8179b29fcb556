/*
 * Holds one frame's optional source info and optional group offset.
 */
package compose.runtime

import app.support2.ComposeFrameSource

data class ComposeStackTraceFrame(
    val sourceInfo: ComposeFrameSource?,
    val groupOffset: Int?,
)
