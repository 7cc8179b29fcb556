package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only required and restrictContinue lack defaults, so callers must supply both.
 */
data class Validation(
    val required: Boolean,
    @b_2("required_alert")
    val requiredAlert: String? = null,
    @b_2("restrict_continue")
    val restrictContinue: Boolean,
    val type: String? = null,
    val format: String? = null,
    val value: String? = null
)
