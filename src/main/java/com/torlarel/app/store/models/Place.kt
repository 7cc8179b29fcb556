package com.torlarel.app.store.models

import android.graphics.Bitmap
import com.torlarel.app.model.RouteInfo

/**
 * A marker to display on the map for a store
 *
 * @property id Marker ID
 * @property store Store model for this marker
 * @property type Marker type string
 * @property defaultIcon Marker default icon bitmap
 * @property selectedIcon Marker selected icon bitmap
 * @property distString Distance to marker, as a string
 * @property distValue Distance to marker, as a float value
 */
data class Place (
    val id: Int,
    val store: Store,
    val type: String,
    @Transient var defaultIcon: Bitmap? = null,
    @Transient var selectedIcon: Bitmap? = null,
    var distString : String? = null,
    var distValue : Float = 0f
) : RouteInfo()
