package com.torlarel.app.inbox.models

import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as b_2

/**
 * Only id is required; every other field may be null when absent.
 */
data class Notification(var id: String,
                        var message: String? = null,
                        var header: String? = null,
                        var read: Boolean? = null,
                        @b_2("sent_date")
                        var sentDate: Long? = null,
                        @b_2("sent_title")
                        var sentTitle: String? = null): RouteInfo(){
}
