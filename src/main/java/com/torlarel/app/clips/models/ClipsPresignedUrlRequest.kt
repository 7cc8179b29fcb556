/*
 * Carries a file's type, name and content type as three strings.
 */
package com.torlarel.app.clips.models

data class ClipsPresignedUrlRequest(
    val fileType: String,
    val fileName: String,
    val contentType: String
)
