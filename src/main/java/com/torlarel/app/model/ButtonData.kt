package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Button styling data.
 *
 * Fields:
 * - [text_color]: color of the button text.
 * - [background_color]: color of the button background.
 * - [text]: label displayed on the button.
 * - [type]: type of the button.
 * - [icon]: optional icon.
 * - [style]: visual style hint.
 * - [align]: alignment within the parent container.
 * - [fontSize]: font size value as a string.
 */
data class ButtonData(
    val text_color: String?,
    val background_color: String?,
    val text: String?,
    val type: String?,
    val icon: String?,
    val style: String?,
    val align: String?,
    @SerializedName("font_size") val fontSize: String?
) : RouteInfo()
