/*
 * Carries the header, title and description copy, submit button label and form fields of a
 * registration screen. Gson reads them from snake_case keys, and each defaults to null.
 */
package com.torlarel.app.model

import com.torlarel.app.dialog.Field
import com.google.gson.annotations.SerializedName

data class RegistrationTemplate(
    @field:SerializedName("header_copy")
    val headerCopy: String? = null,
    @field:SerializedName("title_copy")
    val titleCopy: String? = null,
    @field:SerializedName("description_copy")
    val descriptionCopy: String? = null,
    @field:SerializedName("submit_button")
    val submitButton: String? = null,

    val fields: List<Field>? = null
)
