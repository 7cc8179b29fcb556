/*
 * Bundles an Android Uri with a file name, MIME type and extension.
 */
package com.torlarel.app.clips.models

import android.net.Uri

data class MediaInfo(
    val uri: Uri,
    val name: String,
    val mimeType: String,
    val extension: String
)
