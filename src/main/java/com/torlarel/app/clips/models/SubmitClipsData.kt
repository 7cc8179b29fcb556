/*
 * Holds the title, file key, type and headline for a clip submission.
 */
package com.torlarel.app.clips.models

data class SubmitClipsData(
    val title:String,
    val fileKey:String,
    val type:String,
    val headline:String,
)
