package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Default configuration values.
 *
 * Fields:
 * - [page]: default page settings.
 */
data class Defaults(
    @b_2("page") val page: Page
)
