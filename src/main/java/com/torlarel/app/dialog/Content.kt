/*
 * Holds one element decoded from JSON by Gson. Properties with @SerializedName read the snake_case
 * key it names, while unannotated ones such as image_url, align or pieces use their own names as
 * keys. Fields for barcodes, countdowns, text styling, inputs and options share one flat class,
 * and most of them are nullable.
 */
package com.torlarel.app.dialog

import com.torlarel.app.model.Options
import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Being a data class, equals, hashCode and copy use every constructor property, including the
 * mutable dataToSend map, so changing that map alters the hash of an instance already stored in a
 * hash-based set or map. Only dataToSend is a var, and it starts as an empty HashMap when a Kotlin
 * caller omits it. Non-null parameters without defaults, such as id, subject, label and
 * inputOptions, must always be passed from Kotlin.
 */
data class Content(
        val id: String
        , val url: String? = null
        , val type: String? = null
        , val image_url: String? = null
        , @SerializedName("barcode_type") val barcodeType: String
        , @SerializedName("icon_url") val iconUrl: String
        , @SerializedName("barcode_value") val barcodeValue: String
        , @SerializedName("bottom_left") val bottomLeft: String
        , @SerializedName("bottom_right") val bottomRight: String
        , @SerializedName("countdown_label") val countdownLabel: String?
        , @SerializedName("countdown_start") val countdownStart: Int?
        , @SerializedName("countdown_type") val countdownType: String?
        , @SerializedName("end_color") val endColor: String?
        , @SerializedName("percent_full") val percentFull: String?
        , @SerializedName("start_color") val startColor: String?
        , val align: String?
        , val weight: Float?
        , val style: String?
        , val size: Float?
        , val text: String?
        , @SerializedName("text_color") val textColor: String
        , val pieces: List<Piece>? = null
        , val icon: String? = null
        , val subject: String
        , val label: String
        , @SerializedName("right_text") val rightText: String
        , @SerializedName("right_subject") val rightSubject: String
        , @SerializedName("right_color") val rightColor: String?
        , val subheader: SubHeader?
        , @SerializedName("input_default") val inputDefault: Boolean?
        , @SerializedName("input_type") val inputType: String?
        , @SerializedName("input_placeholder") val inputPlaceholder: String?
        , @SerializedName("input_option_default") val inputOptionDefault: String?
        , val items: List<ListItem>? = null
        , val options: List<Options>?
        , var dataToSend: HashMap<String, String>? = HashMap()
        , @SerializedName("option_type") val optionType: String
        , @SerializedName("input_options") val inputOptions: List<InputOption>
        , val multiselect: Boolean
        , @SerializedName("save_state") val saveState: Boolean?
        , @SerializedName("select_image") val selectImage: String?
        , @SerializedName("deselect_image") val deselectImage: String?
        , @SerializedName("icon_tint") val iconTint: Boolean?
) : RouteInfo()
