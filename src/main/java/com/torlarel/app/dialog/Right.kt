/*
 * Describes the element held in ModalData's right property.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo

/**
 * type and text must be non-null, while color and icon have no defaults.
 */
data class Right(
    val type: String,
    val color: String?,
    val text: String,
    val icon: String?
) : RouteInfo()
