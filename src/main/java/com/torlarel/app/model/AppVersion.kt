/*
 * Gson builds this app configuration from JSON. Every parameter has a default, so Kotlin gives the
 * class a no-arg constructor, and a key the server leaves out keeps its default rather than
 * failing: null for objects and strings, false for the two plain Booleans in AppConfig. The nested
 * classes mirror the JSON's nested objects. Each class holds only copy, URLs and flags for screens
 * elsewhere; nothing here reads or validates them. integrations stays a raw JsonElement, so its
 * shape is decided wherever it is read, not by this model. FeaturesData is the shown nested type;
 * LoyaltyConfig is also used by DiscountsFeedResponse.
 */
package com.torlarel.app.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The app's configuration from app/versionCheckExt: its settings, features (tabs and menu), colors,
 * default page, loyalty program and age gate.
 */
data class AppVersion(
    @SerializedName("app_config") val appConfig: AppConfig? = null,
    @SerializedName("features") val featuresData: FeaturesData? = null,
    @SerializedName("colors") val colors: Colors? = null,
    @SerializedName("defaults") val defaults: Defaults? = null,
    @SerializedName("loyalty_config") val loyaltyConfig: LoyaltyConfig? = null,
    @SerializedName("integrations") val integrations: JsonElement? = null,
    @SerializedName("age_gate") val ageGate: AgeGate? = null,
) {
    /**
     * The brand colors arrive as strings and are stored unparsed. Either one is null when the
     * colors object or its key is absent.
     */
    data class Colors(
        @SerializedName("primary") val primary: String? = null,
        @SerializedName("secondary") val secondary: String? = null,
    )

    /**
     * Copy for three age-gate screens: the prompt, then success or failure. Each screen has a
     * header, body and submit label. The prompt's submit label is read into prompSubmit from
     * "prompt_submit". Any label is null when its key is missing.
     */
    data class AgeGate(
        @SerializedName("prompt_header") val promptHeader: String? = null,
        @SerializedName("prompt_body") val promptBody: String? = null,
        @SerializedName("prompt_submit") val prompSubmit: String? = null,
        @SerializedName("success_header") val successHeader: String? = null,
        @SerializedName("success_body") val successBody: String? = null,
        @SerializedName("success_submit") val successSubmit: String? = null,
        @SerializedName("failure_header") val failureHeader: String? = null,
        @SerializedName("failure_body") val failureBody: String? = null,
        @SerializedName("failure_submit") val failureSubmit: String? = null,
    )

    /**
     * Settings and copy for most screens, grouped by key prefix: sign-in, settings, feedback,
     * notification alert, coupons and store filter. Nearly every flag is a nullable Boolean, so an
     * absent key (null) can be told apart from an explicit false. The exceptions are
     * showBusinessLogo and showPoweredBy, which are plain Booleans that read false when absent.
     * headerConfig and noDefaultStoreNoGps are typed RouteInfo, the same base that CardData,
     * DiscountData and the feed Preview extend. redemptionTimerSeconds and storeNavigatorVersion
     * are nullable Ints.
     */
    data class AppConfig(
        @SerializedName("app_login_type") val appLoginType: AppLoginType? = null,
        @SerializedName("app_login_data") val appLoginData: AppLoginData? = null,
        @SerializedName("platform_title") val platformTitle: String? = null,
        @SerializedName("top_bar_theme") val topBarTheme: String? = null,
        @SerializedName("home_page_id") val homePageId: String? = null,
        @SerializedName("intro_enabled") val introEnabled: Boolean? = null,
        @SerializedName("intro") val intro: Intro? = null,
        @SerializedName("store_navigator_version") val storeNavigatorVersion: Int? = null,
        @SerializedName("header_config") val headerConfig: RouteInfo? = null,
        @SerializedName("store_filter_title") val storeFilterTitle: String? = null,
        @SerializedName("store_filter_copy") val storeFilterCopy: String? = null,
        @SerializedName("store_filter_keyboard_type") val storeFilterKeyboardType: String? = null,
        @SerializedName("show_business_logo") val showBusinessLogo: Boolean = false,
        @SerializedName("directory_gas_icon") val directoryGasIcon: String? = null,
        @SerializedName("directions_enabled") val directionsEnabled: Boolean? = null,
        @SerializedName("no_default_store_no_gps") val noDefaultStoreNoGps: RouteInfo? = null,
        @SerializedName("setting_title") val settingTitle: String? = null,
        @SerializedName("setting_header") val settingHeader: String? = null,
        @SerializedName("setting_copy") val settingCopy: String? = null,
        @SerializedName("settings_icon") val settingsIcon: String? = null,
        @SerializedName("feedback_title") val feedbackTitle: String? = null,
        @SerializedName("feedback_copy") val feedbackCopy: String? = null,
        @SerializedName("feedback_button") val feedbackButton: String? = null,
        @SerializedName("show_powered_by") val showPoweredBy: Boolean = false,
        @SerializedName("powered_by_url") val poweredByUrl: String? = null,
        @SerializedName("signin_title") val signinTitle: String? = null,
        @SerializedName("signin_copy") val signinCopy: String? = null,
        @SerializedName("signin_input") val signinInput: String? = null,
        @SerializedName("signin_button") val signinButton: String? = null,
        @SerializedName("notification_alert_title") val notificationAlertTitle: String? = null,
        @SerializedName("notification_alert_copy") val notificationAlertCopy: String? = null,
        @SerializedName("notification_alert_confirm") val notificationAlertConfirm: String? = null,
        @SerializedName("coupon_redeem_copy") val couponRedeemCopy: String? = null,
        @SerializedName("participating_stores_copy") val participatingStoresCopy: String? = null,
        @SerializedName("hide_coupon_not_accepted_button") val hideCouponNotAcceptedButton: Boolean? = null,
        @SerializedName("redemption_timer_seconds") val redemptionTimerSeconds: Int? = null,
        @SerializedName("full_width_image_url") val fullWidthImageUrl: String? = null,
        @SerializedName("refer_user_modal") val referUserModal: String? = null,
        @SerializedName("car_wash") val carWash: CarWash? = null,
        @SerializedName("game") val game: Game? = null,
    ) {
        /** Which sign-in the app asks for: version 2 email, 3 phone (SMS), 4 SMS code with refresh token. */
        data class AppLoginType(
            @SerializedName("version") val version: Long? = null,
            @SerializedName("sms_verification") val smsVerification: Boolean? = null,
            @SerializedName("loyalty_authentication") val loyaltyAuthentication: Boolean? = null,
        )

        // The login screen's look and copy: background type and URL, gradient flag, icon, terms,
        // and phone entry text. It also holds three dialogs (leaving sign-up, recovery email sent,
        // account recovery sent), each with its own subject, description and button labels.
        data class AppLoginData(
            @SerializedName("background_type") val backgroundType: String? = null,
            @SerializedName("background_url") val backgroundUrl: String? = null,
            @SerializedName("platform_icon") val platformIcon: String? = null,
            @SerializedName("use_gradient") val useGradient: Boolean? = null,
            @SerializedName("terms_copy") val termsCopy: String? = null,
            @SerializedName("enter_phone_number_header") val enterPhoneNumberHeader: String? = null,
            @SerializedName("enter_phone_number_body") val enterPhoneNumberBody: String? = null,
            @SerializedName("sms_login_button") val smsLoginButton: String? = null,
            @SerializedName("app_login_img") val appLoginImg: String? = null,
            @SerializedName("app_login_button") val appLoginButton: String? = null,
            @SerializedName("leave_sign_up_subject") val leaveSignUpSubject: String? = null,
            @SerializedName("leave_sign_up_description") val leaveSignUpDescription: String? = null,
            @SerializedName("leave_sign_up_leave") val leaveSignUpLeave: String? = null,
            @SerializedName("leave_sign_up_continue") val leaveSignUpContinue: String? = null,
            @SerializedName("reset_recovery_email_sent_subject") val resetRecoveryEmailSentSubject: String? = null,
            @SerializedName("reset_recovery_email_sent_description") val resetRecoveryEmailSentDescription: String? = null,
            @SerializedName("reset_recovery_email_sent_button") val resetRecoveryEmailSentButton: String? = null,
            @SerializedName("recover_account_sent_subject") val recoverAccountSentSubject: String? = null,
            @SerializedName("recover_account_sent_description") val recoverAccountSentDescription: String? = null,
            @SerializedName("recover_account_sent_button") val recoverAccountSentButton: String? = null,
        )

        // Copy for an intro screen: title, subject, body, a LoginHead and a button label.
        // introEnabled is a separate nullable flag beside it in AppConfig, so either can be
        // present without the other.
        data class Intro(
            @SerializedName("title") val title: String? = null,
            @SerializedName("subject") val subject: String? = null,
            @SerializedName("body") val body: String? = null,
            @SerializedName("head") val head: LoginHead? = null,
            @SerializedName("button") val button: String? = null,
        )

        // Copy for three car-wash dialogs: emailing a receipt, changing a package and cancelling a
        // package. The change and cancel dialogs each carry separate confirm and cancel button
        // labels.
        data class CarWash(
            @SerializedName("email_receipt_subject") val emailReceiptSubject: String? = null,
            @SerializedName("email_receipt_body") val emailReceiptBody: String? = null,
            @SerializedName("email_receipt_button") val emailReceiptButton: String? = null,
            @SerializedName("change_package_subject") val changePackageSubject: String? = null,
            @SerializedName("change_package_copy") val changePackageCopy: String? = null,
            @SerializedName("change_package_confirm_button") val changePackageConfirmButton: String? = null,
            @SerializedName("change_package_cancel_button") val changePackageCancelButton: String? = null,
            @SerializedName("cancel_package_subject") val cancelPackageSubject: String? = null,
            @SerializedName("cancel_package_copy") val cancelPackageCopy: String? = null,
            @SerializedName("cancel_package_confirm_button") val cancelPackageConfirmButton: String? = null,
            @SerializedName("cancel_package_cancel_button") val cancelPackageCancelButton: String? = null,
        )
    }
}
