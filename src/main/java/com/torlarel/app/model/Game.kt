/*
 * Holds the text, colour strings, image link and enabled flag for a game, read by Gson from
 * snake_case JSON keys; every property is nullable with a private setter, so outside code only
 * reads them and absent keys stay null.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the backing fields directly, so the private setters do not block deserialization.
 */
class Game {

    /**
     * Unannotated properties map to JSON keys of the same name.
     */
    var description: String? = null
        private set

    /**
     * Null when the key is absent, so callers must handle null apart from false.
     */
    var enabled: Boolean? = null
        private set

    @SerializedName("find_spot_button")
    var findSpotButton: String? = null
        private set

    @SerializedName("image_url")
    var imageUrl: String? = null
        private set

    @SerializedName("leaderboard_tab")
    var leaderboardTab: String? = null
        private set

    @SerializedName("play_button")
    var playButton: String? = null
        private set

    @SerializedName("play_button_background_color")
    var playButtonBackgroundColor: String? = null
        private set

    @SerializedName("play_button_text_color")
    var playButtonTextColor: String? = null
        private set

    @SerializedName("play_info_button")
    var playInfoButton: String? = null
        private set

    @SerializedName("play_info_coins_body")
    var playInfoCoinsBody: String? = null
        private set

    @SerializedName("play_info_coins_header")
    var playInfoCoinsHeader: String? = null
        private set

    @SerializedName("play_info_play_count_body")
    var playInfoPlayCountBody: String? = null
        private set

    @SerializedName("play_info_play_count_header")
    var playInfoPlayCountHeader: String? = null
        private set

    @SerializedName("play_tab")
    var playTab: String? = null
        private set

    @SerializedName("redeem_point_currency_name")
    var redeemPointCurrencyName: String? = null
        private set

    @SerializedName("redeem_point_error_body")
    var redeemPointErrorBody: String? = null
        private set

    @SerializedName("redeem_point_error_subject")
    var redeemPointErrorSubject: String? = null
        private set

    @SerializedName("redeem_point_error_submit")
    var redeemPointErrorSubmit: String? = null
        private set
}
