/*
 * Holds one styled text run for a dialog, with every attribute optional.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.RouteInfo

/**
 * All defaults are null, so Piece() is valid.
 */
data class Piece(
    val type: String? = null,
    val text: String? = null,
    val separator: String? = null,
    val style: String? = null,
    val color: String? = null,
    val weight: Float? = null,
    val size: Float? = null,
    val align: String? = null
) : RouteInfo()
