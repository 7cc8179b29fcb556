/*
 * Holds one inbox notification: a required id plus an optional message, header, read flag, send
 * time and title, with Gson reading sentDate and sentTitle from the JSON keys sent_date and
 * sent_title.
 */
package com.torlarel.app.inbox.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName

data class Notification(var id: String,
                        var message: String? = null,
                        var header: String? = null,
                        var read: Boolean? = null,
                        @SerializedName("sent_date")
                        var sentDate: Long? = null,
                        @SerializedName("sent_title")
                        var sentTitle: String? = null): RouteInfo(){
}
