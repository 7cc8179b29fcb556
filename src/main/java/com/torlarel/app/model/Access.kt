/*
 * Carries optional subject and fine_print text, read from JSON by Gson, as a RouteInfo subtype.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Access(
    @SerializedName("subject") val subject: String? = null,
    @SerializedName("fine_print") val finePrint: String? = null,
): RouteInfo()
