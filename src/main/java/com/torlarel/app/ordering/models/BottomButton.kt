/*
 * Describes one bottom button parsed from JSON, with label text, an endpoint string and default
 * and disabled flags; every field is nullable and defaults to null.
 */
package com.torlarel.app.ordering.models

import com.google.gson.annotations.SerializedName
import com.torlarel.app.model.RouteInfo

data class BottomButton(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("endpoint")
    val endpoint: String? = null,
    @SerializedName("default")
    val default: Boolean? = null,
    @SerializedName("disabled")
    val disabled: Boolean? = null
) : RouteInfo()
