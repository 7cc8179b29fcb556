package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only button and copy are non-null; icon, subject, body and text_color have no defaults.
 */
data class Footer(@b_2("button")
                  val button: String,
                  @b_2("copy")
                  val copy: String,
                  @b_2("icon")
                  val icon: String?,
                  val subject: String?,
                  val body: String?,
                  val text_color :String?): RouteInfo() {

}
