/*
 * Wraps one required address_bar flag from JSON as a RouteInfo subtype.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

data class Address(
    @SerializedName("address_bar") val addressBar: Boolean
): RouteInfo()
