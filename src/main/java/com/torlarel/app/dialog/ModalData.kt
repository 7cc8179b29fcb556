/*
 * Holds a modal described by JSON and filled by Gson: text, colors, images, button labels with
 * their routes, and nested Right, Field, LinesItem and Footer parts. Annotated properties read
 * snake_case keys, and the rest keep their Kotlin names as keys.
 */
package com.torlarel.app.dialog

import com.google.gson.annotations.SerializedName
import com.torlarel.app.model.LinesItem
import com.torlarel.app.model.RouteInfo

/**
 * Every property is nullable with a null default except sessionFilter. Kotlin callers must
 * therefore always pass that flag, and the class has no no-argument constructor.
 */
data class ModalData(

    @SerializedName("action_button")
    val actionButton: String? = null,

    val icon: String? = null,

    @SerializedName("action_route")
    val actionRoute: String? = null,

    @SerializedName("background_color")
    val backgroundColor: String? = null,

    @SerializedName("body")
    val body: String? = null,

    @SerializedName("content_type")
    val contentType: String? = null,

    @SerializedName("dismiss_bottom")
    val dismissButton: String? = null,

    @SerializedName("dismiss_route")
    val dismissRoute: String? = null,

    @SerializedName("dismiss_route_type")
    val dismissRouteType: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("image_url")
    val imageUrl: String? = null,

    val image: String? = null,

    @SerializedName("session_filter")
    val sessionFilter: Boolean,

    @SerializedName("subject")
    val subject: String? = null,

    @SerializedName("button_text")
    val buttonText: String? = null,

    val left: String? = null,

    val right: Right? = null,

    val fields: List<Field>? = null,
    val lines: List<LinesItem>? = null,
    val footer: Footer? = null

) : RouteInfo()
