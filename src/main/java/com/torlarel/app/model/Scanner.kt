/*
 * Gson model for scanner screen data; its scanner field is itself a Scanner, so the JSON can nest
 * scanner objects.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Scanner(
    @SerializedName("scanner")
    val scanner: Scanner? = null,
    @SerializedName("access")
    val access : Access? = null,
    @SerializedName("action_button_text")
    val actionButtonText : String? = null,
    @SerializedName("access_denied")
    val accessDenied : AccessDenied? = null,
)
