package com.torlarel.app.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only registrationTemplate, advancedWebview and biometricAutoLogin lack defaults, so every
 * constructor call must pass them; all other fields default to null, or to false for
 * redeemSliderEnabled and showGlobalIcon. enhancedRewardsView is a nullable Boolean, so code
 * reading it must handle null as a third state, unlike the two false-defaulted flags.
 * rewardLevelTitle and enhancedLoyaltyView are var, and as data class properties they feed equals,
 * hashCode and copy; assigning them after the instance is stored in a hash-based set or map key
 * changes its hash and breaks lookup. The string in each annotation differs from the Kotlin
 * property name (for example "forgot_password_url" against forgotPasswordURL), so renaming a
 * property leaves its string unchanged, and the two must be edited separately.
 */
data class LoyaltyConfig(
    @b_2("registration_template") val registrationTemplate: RegistrationTemplate,
    @b_2("login_head") val loginHead: LoginHead? = null,
    @b_2("password_field") val passwordField: PasswordField? = null,
    @b_2("login_body") val loginBody: String? = null,
    @b_2("login_card_input") val loginCardInput: String? = null,
    @b_2("login_pin_input") val loginPinInput: String? = null,
    @b_2("login_keyboard_type") val loginKeyboardType: String? = null,
    @b_2("login_subject") val loginSubject: String? = null,
    @b_2("manage_add_body") val manageAddBody: String? = null,
    @b_2("manage_add_button_copy") val manageAddButtonCopy: String? = null,
    @b_2("manage_add_card_input") val manageAddCardInput: String? = null,
    @b_2("manage_add_pin_input") val manageAddPinInput: String? = null,
    @b_2("manage_add_subject") val manageAddSubject: String? = null,
    @b_2("manage_button") val manageButton: String? = null,
    @b_2("login_button") val loginButton: String? = null,
    @b_2("logout_button") val logoutButton: String? = null,
    @b_2("manage_disable_body") val manageDisableBody: String? = null,
    @b_2("manage_disable_button_copy") val manageDisableButtonCopy: String? = null,
    @b_2("manage_disable_card_img") val manageDisableCardImg: String? = null,
    @b_2("manage_disable_subject") val manageDisableSubject: String? = null,
    @b_2("manage_reset_button_copy") val manageResetButtonCopy: String? = null,
    @b_2("manage_reset_title") val manageResetTitle: String? = null,
    @b_2("manage_title") val manageTitle: String? = null,
    @b_2("registration_body") val registrationBody: String? = null,
    @b_2("registration_button_copy") val registrationButtonCopy: String? = null,
    @b_2("registration_subject") val registrationSubject: String? = null,
    @b_2("registration_url") val registrationUrl: String? = null,
    @b_2("support_nav") val supportNav: SupportNav = SupportNav(),
    @b_2("support_phone") val supportPhone: String? = null,
    @b_2("title") val title: String? = null,
    @b_2("logout_subject") val logoutSubject: String? = null,
    @b_2("logout_body") val logoutBody: String? = null,
    @b_2("logout_button_cancel") val logoutButtonCancel: String? = null,
    @b_2("logout_button_confirm") val logoutButtonConfirm: String? = null,
    @b_2("forgot_password") val forgotPassword: String? = null,
    @b_2("forgot_password_url") val forgotPasswordURL: String? = null,
    @b_2("registration_digital_url") val registrationDigitalUrl: String? = null,
    @b_2("registration_digital_button_copy") val registrationDigitalButtonCopy: String? = null,
    @b_2("redeem_slider_enabled") val redeemSliderEnabled: Boolean = false,
    @b_2("redeem_point_head_subject") val redeemPointHeadSubject: String? = null,
    @b_2("redeem_point_head_body") val redeemPointHeadBody: String? = null,
    @b_2("redeem_point_error_subject") val redeemPointErrorSubject: String? = null,
    @b_2("redeem_point_error_body") val redeemPointErrorBody: String? = null,
    @b_2("show_global_icon") val showGlobalIcon: Boolean = false,
    @b_2("card_view_header_img") val cardViewHeaderImg: String? = null,
    @b_2("card_view_header_img_height_ratio") val cardViewHeaderImgHeightRatio: Float? = null,
    @b_2("page_id") val pageId: String? = null,
    @b_2("submit_manage_alert_subject") val submitManageAlertSubject: String? = null,
    @b_2("submit_manage_alert_body") val submitManageAlertBody: String? = null,
    @b_2("reward_level_title") var rewardLevelTitle: String? = null,
    @b_2("enhanced_loyalty_view") var enhancedLoyaltyView: EnhancedLoyaltyView? = null,
    @b_2("enhanced_rewards_view") val enhancedRewardsView: Boolean? = null,
    @b_2("registration_button_format") val registrationButtonFormat: String? = null,
    @b_2("registration_button_image") val registrationButtonImage: String? = null,
    @b_2("registration_digital_button_image") val registrationDigitalButtonImage: String? = null,
    @b_2("loyalty_gate_default") val loyaltyGateDefault: String? = null,
    @b_2("loyalty_gate_register_tab_label") val loyaltyGateRegisterTabLabel: String? = null,
    @b_2("loyalty_gate_sign_in_tab_label") val loyaltyGateSignInTabLabel: String? = null,
    @b_2("advanced_webview") val advancedWebview: Boolean,
    @b_2("login_url") val loginUrl: String? = null,
    @b_2("biometric_auto_login") val biometricAutoLogin: Boolean,
)
