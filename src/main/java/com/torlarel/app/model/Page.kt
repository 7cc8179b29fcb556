package com.torlarel.app.model

import gk.SerializedName

/**
 * background is non-null, so every Page holds a Background.
 */
data class Page(
    @SerializedName("background") val background: Background
)
