package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Enhanced loyalty view configuration.
 *
 * Fields:
 * - [enabled]: whether the enhanced loyalty view is enabled.
 * - [enableScanAtPumpOrRegisterToggle]: whether to show the Scan at Pump/Register toggle.
 * - [scanAtPumpToggleText]: label for the pump toggle option.
 * - [scanAtRegisterToggleText]: label for the register toggle option.
 * - [enhancedLoyaltyViewCoverImage]: cover image for the view.
 */
data class EnhancedLoyaltyView(
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("enable_scan_at_pump_or_register_toggle")
    val enableScanAtPumpOrRegisterToggle: Boolean? = null,
    @SerializedName("scan_at_pump_toggle_text") val scanAtPumpToggleText: String? = null,
    @SerializedName("scan_at_register_toggle_text") val scanAtRegisterToggleText: String? = null,
    @SerializedName("enhanced_loyalty_view_cover_image") val enhancedLoyaltyViewCoverImage: String? = null
)
