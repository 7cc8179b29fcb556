package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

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
    @b_2("enabled") val enabled: Boolean? = null,
    @b_2("enable_scan_at_pump_or_register_toggle")
    val enableScanAtPumpOrRegisterToggle: Boolean? = null,
    @b_2("scan_at_pump_toggle_text") val scanAtPumpToggleText: String? = null,
    @b_2("scan_at_register_toggle_text") val scanAtRegisterToggleText: String? = null,
    @b_2("enhanced_loyalty_view_cover_image") val enhancedLoyaltyViewCoverImage: String? = null
)
