/*
 * Holds loyalty-program settings read from JSON, with each property bound to a snake_case key
 * through Gson's SerializedName annotation. Most entries are optional display text, image
 * references or URLs for the login, registration, manage, logout and point-redemption screens,
 * plus a few flags that switch behaviour. The single data class carries no logic, so callers read
 * the parsed values directly. Two properties, rewardLevelTitle and enhancedLoyaltyView, are
 * declared var, so they can be overwritten after parsing; every other property is fixed once the
 * object is built.
 */
package com.torlarel.app.model

import com.google.gson.annotations.SerializedName

/**
 * Only three parameters have no default: registrationTemplate, advancedWebview and
 * biometricAutoLogin. Kotlin callers must supply these three and may omit the rest. Because no
 * constructor takes zero arguments, Gson's reflective adapter creates the instance without running
 * the constructor. A key missing from the JSON therefore leaves its field at the JVM default, not
 * at the Kotlin default written here. For example, an absent support_nav leaves supportNav null
 * despite its non-null type, and an absent redeem_slider_enabled leaves false. enhancedRewardsView
 * is a nullable Boolean, so it can be true, false or null when the key is absent, unlike the plain
 * Boolean flags. As a data class, equals, hashCode and copy cover every parameter, including the
 * two var fields. Changing one of those fields after the object has been stored in a hash-based
 * set or map alters its hash.
 */
data class LoyaltyConfig(
    @SerializedName("registration_template") val registrationTemplate: RegistrationTemplate,
    @SerializedName("login_head") val loginHead: LoginHead? = null,
    @SerializedName("password_field") val passwordField: PasswordField? = null,
    @SerializedName("login_body") val loginBody: String? = null,
    @SerializedName("login_card_input") val loginCardInput: String? = null,
    @SerializedName("login_pin_input") val loginPinInput: String? = null,
    @SerializedName("login_keyboard_type") val loginKeyboardType: String? = null,
    @SerializedName("login_subject") val loginSubject: String? = null,
    @SerializedName("manage_add_body") val manageAddBody: String? = null,
    @SerializedName("manage_add_button_copy") val manageAddButtonCopy: String? = null,
    @SerializedName("manage_add_card_input") val manageAddCardInput: String? = null,
    @SerializedName("manage_add_pin_input") val manageAddPinInput: String? = null,
    @SerializedName("manage_add_subject") val manageAddSubject: String? = null,
    @SerializedName("manage_button") val manageButton: String? = null,
    @SerializedName("login_button") val loginButton: String? = null,
    @SerializedName("logout_button") val logoutButton: String? = null,
    @SerializedName("manage_disable_body") val manageDisableBody: String? = null,
    @SerializedName("manage_disable_button_copy") val manageDisableButtonCopy: String? = null,
    @SerializedName("manage_disable_card_img") val manageDisableCardImg: String? = null,
    @SerializedName("manage_disable_subject") val manageDisableSubject: String? = null,
    @SerializedName("manage_reset_button_copy") val manageResetButtonCopy: String? = null,
    @SerializedName("manage_reset_title") val manageResetTitle: String? = null,
    @SerializedName("manage_title") val manageTitle: String? = null,
    @SerializedName("registration_body") val registrationBody: String? = null,
    @SerializedName("registration_button_copy") val registrationButtonCopy: String? = null,
    @SerializedName("registration_subject") val registrationSubject: String? = null,
    @SerializedName("registration_url") val registrationUrl: String? = null,
    @SerializedName("support_nav") val supportNav: SupportNav = SupportNav(),
    @SerializedName("support_phone") val supportPhone: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("logout_subject") val logoutSubject: String? = null,
    @SerializedName("logout_body") val logoutBody: String? = null,
    @SerializedName("logout_button_cancel") val logoutButtonCancel: String? = null,
    @SerializedName("logout_button_confirm") val logoutButtonConfirm: String? = null,
    @SerializedName("forgot_password") val forgotPassword: String? = null,
    @SerializedName("forgot_password_url") val forgotPasswordURL: String? = null,
    @SerializedName("registration_digital_url") val registrationDigitalUrl: String? = null,
    @SerializedName("registration_digital_button_copy") val registrationDigitalButtonCopy: String? = null,
    @SerializedName("redeem_slider_enabled") val redeemSliderEnabled: Boolean = false,
    @SerializedName("redeem_point_head_subject") val redeemPointHeadSubject: String? = null,
    @SerializedName("redeem_point_head_body") val redeemPointHeadBody: String? = null,
    @SerializedName("redeem_point_error_subject") val redeemPointErrorSubject: String? = null,
    @SerializedName("redeem_point_error_body") val redeemPointErrorBody: String? = null,
    @SerializedName("show_global_icon") val showGlobalIcon: Boolean = false,
    @SerializedName("card_view_header_img") val cardViewHeaderImg: String? = null,
    @SerializedName("card_view_header_img_height_ratio") val cardViewHeaderImgHeightRatio: Float? = null,
    @SerializedName("page_id") val pageId: String? = null,
    @SerializedName("submit_manage_alert_subject") val submitManageAlertSubject: String? = null,
    @SerializedName("submit_manage_alert_body") val submitManageAlertBody: String? = null,
    @SerializedName("reward_level_title") var rewardLevelTitle: String? = null,
    @SerializedName("enhanced_loyalty_view") var enhancedLoyaltyView: EnhancedLoyaltyView? = null,
    @SerializedName("enhanced_rewards_view") val enhancedRewardsView: Boolean? = null,
    @SerializedName("registration_button_format") val registrationButtonFormat: String? = null,
    @SerializedName("registration_button_image") val registrationButtonImage: String? = null,
    @SerializedName("registration_digital_button_image") val registrationDigitalButtonImage: String? = null,
    @SerializedName("loyalty_gate_default") val loyaltyGateDefault: String? = null,
    @SerializedName("loyalty_gate_register_tab_label") val loyaltyGateRegisterTabLabel: String? = null,
    @SerializedName("loyalty_gate_sign_in_tab_label") val loyaltyGateSignInTabLabel: String? = null,
    @SerializedName("advanced_webview") val advancedWebview: Boolean,
    @SerializedName("login_url") val loginUrl: String? = null,
    @SerializedName("biometric_auto_login") val biometricAutoLogin: Boolean,
)
