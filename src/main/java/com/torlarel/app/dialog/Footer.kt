/*
 * Immutable footer model extending RouteInfo; button and copy are non-null Strings, while icon,
 * subject, body and text_color are nullable without defaults.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class Footer(@SerializedName("button")
                  val button: String,
                  @SerializedName("copy")
                  val copy: String,
                  @SerializedName("icon")
                  val icon: String?,
                  val subject: String?,
                  val body: String?,
                  val text_color :String?): RouteInfo() {

}
