package com.torlarel.app.dialog

import com.torlarel.app.model.Options
import com.torlarel.app.model.RouteInfo
import com.google.gson.annotations.SerializedName as FieldName
import java.util.HashMap

data class Content(
        val id: String
        , val url: String? = null
        , val type: String? = null
        , val image_url: String? = null
        , @FieldName("barcode_type") val barcodeType: String
        , @FieldName("icon_url") val iconUrl: String
        , @FieldName("barcode_value") val barcodeValue: String
        , @FieldName("bottom_left") val bottomLeft: String
        , @FieldName("bottom_right") val bottomRight: String
        , @FieldName("countdown_label") val countdownLabel: String?
        , @FieldName("countdown_start") val countdownStart: Int?
        , @FieldName("countdown_type") val countdownType: String?
        , @FieldName("end_color") val endColor: String?
        , @FieldName("percent_full") val percentFull: String?
        , @FieldName("start_color") val startColor: String?
        , val align: String?
        , val weight: Float?
        , val style: String?
        , val size: Float?
        , val text: String?
        , @FieldName("text_color") val textColor: String
        , val pieces: List<Piece>? = null
        , val icon: String? = null
        , val subject: String
        , val label: String
        , @FieldName("right_text") val rightText: String
        , @FieldName("right_subject") val rightSubject: String
        , @FieldName("right_color") val rightColor: String?
        , val subheader: SubHeader?
        , @FieldName("input_default") val inputDefault: Boolean?
        , @FieldName("input_type") val inputType: String?
        , @FieldName("input_placeholder") val inputPlaceholder: String?
        , @FieldName("input_option_default") val inputOptionDefault: String?
        , val items: List<ListItem>? = null
        , val options: List<Options>?
        , var dataToSend: HashMap<String, String>? = HashMap()
        , @FieldName("option_type") val optionType: String
        , @FieldName("input_options") val inputOptions: List<InputOption>
        , val multiselect: Boolean
        , @FieldName("save_state") val saveState: Boolean?
        , @FieldName("select_image") val selectImage: String?
        , @FieldName("deselect_image") val deselectImage: String?
        , @FieldName("icon_tint") val iconTint: Boolean?
) : RouteInfo()
