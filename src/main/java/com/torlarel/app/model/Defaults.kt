package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Default configuration values.
 *
 * Fields:
 * - [page]: default page settings.
 */
data class Defaults(
    @SerializedName("page") val page: Page
)
