package app.config4

import app.strings.StringUtils2
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LocationData
import com.torlarel.app.model.StoreData
import com.torlarel.app.model.StoreUserData
import java.util.Locale

/**
 * Global mutable settings shared across the app; every var is read and written with no
 * synchronization.
 */
object AppConfig {
    var themeColor="#1382C5"
    var accentColor="#1382C5"
    var storeName=""
    var storeAddress=""
    var storePhone=""
    var storeHours=""
    var storeCode=""
    var storeRegion=""
    var storeImageUrl=""
    var storeLogoUrl=""

    var headerData:HeaderBaseData?=null
    /**
     * Starts as a non-null value with id -1 and empty fields, so readers never need a null check
     * before a store is loaded.
     */
    var storeData=StoreData(-1,"","",
        "0","0", LocationData("","","","","","","",""),
        StoreUserData(false),null)
    var currentRoute=""
    /**
     * All entries are lowercase, so any name compared against this list must be lowercased first.
     */
    val sensitiveFieldNames=listOf("account_number", "account_number_confirmation",
        "address","address1", "address2", "anniversary","birthdate",
        "birthday", "city", "cvv","dateofbirth", "dob", "driverslicense",
        "firstname","gender", "last_4_ssn", "license", "license_state","middlename", "mobile", "mothersmaiden",
        "newpassword", "pass", "password", "password_confirmation","phone", "pin", "pin_confirmation",
        "pin_number", "postalcode", "routing_number","security_question", "security_question_answer",
        "security1_answer", "security1_id", "security2_answer","security2_id", "state", "stateprovince",
        "street1", "street2", "temppassword","title", "zip", "zip_code", "zipcode")

    /**
     * Returns null for a null route and for any route that no branch accepts.
     */
    fun resolveRoute(route: String?): RouteInfo? {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so the Turkish
        // dotless i cannot break matching.
        val lower = route?.lowercase(Locale.ROOT) ?: return null
        // The first branch that accepts wins, so reordering can change which RouteInfo a route
        // resolves to.
        return when {
            // store_nav, game, loyalty_manage and skip use exact equality, unlike the
            // StringUtils2.matches branches.
            lower == "store_nav" -> RouteInfo.STORE_DIRECTORY
            StringUtils2.matches(lower, "store_filters", false) -> RouteInfo.STORE_FILTERS
            StringUtils2.matches(lower, "support", false) -> RouteInfo.SUPPORT
            StringUtils2.matches(lower, "reward", false) -> RouteInfo.POINT_REWARD
            StringUtils2.matches(lower, "carwash", false) -> RouteInfo.CAR_WASH
            StringUtils2.matches(lower, "share", false) -> RouteInfo.SHARE
            lower == "game" -> RouteInfo.GAME
            StringUtils2.matches(lower, "menu", false) -> RouteInfo.MENU
            StringUtils2.matches(lower, "settings", false) -> RouteInfo.SETTING
            StringUtils2.matches(lower, "debug", false) -> RouteInfo.DEBUG
            StringUtils2.matches(lower, "user_loyalty_card", false) -> RouteInfo.USER_LOYALTY_CARD
            StringUtils2.matches(lower, "condensed_loyalty_card", false) -> RouteInfo.CONDENSED_LOYALTY_CARD
            StringUtils2.matches(lower, "loyalty_redeem", false) -> RouteInfo.LOYALTY_REDEEM
            lower == "loyalty_manage" -> RouteInfo.LOYALTY_MANAGE
            lower == "skip" -> RouteInfo.SKIP
            StringUtils2.matches(lower, "loyalty_manage_edit_account", false) -> RouteInfo.LOYALTY_MANAGE_EDIT_ACCOUNT
            StringUtils2.matches(lower, "loyalty_tiers", false) -> RouteInfo.LOYALTY_TIERS
            StringUtils2.matches(lower, "inbox", false) -> RouteInfo.INBOX
            StringUtils2.matches(lower, "store_info", false) -> RouteInfo.STORE_MODAL
            StringUtils2.matches(lower, "app_login", false) -> RouteInfo.APP_LOGIN
            StringUtils2.matches(lower, "game_leaderboard", false) -> RouteInfo.GAME_LEADERBOARD
            StringUtils2.matches(lower, "order_item", false) -> RouteInfo.ORDER_ITEM
            StringUtils2.matches(lower, "order_combo", false) -> RouteInfo.ORDER_COMBO
            StringUtils2.matches(lower, "basket", false) -> RouteInfo.ORDER_BASKET
            StringUtils2.matches(lower, "search", false) -> RouteInfo.ORDER_SEARCH
            StringUtils2.matches(lower, "add_to_cart", false) -> RouteInfo.ORDER_ADD_TO_CART
            StringUtils2.matches(lower, "receipt", false) -> RouteInfo.ORDER_RECEIPT
            StringUtils2.matches(lower, "liquid_barcodes_manage_car_wash", false) -> RouteInfo.MANAGE_CAR_WASH
            StringUtils2.matches(lower, "contacts", false) -> RouteInfo.CONTACTS
            StringUtils2.matches(lower, "clips", false) -> RouteInfo.CLIPS
            StringUtils2.matches(lower, "creator_flow", false) -> RouteInfo.CREATOR_FLOW
            StringUtils2.matches(lower, "store_nav_route_planner", false)->RouteInfo.STORE_NAV_ROUTE_PLANNER
            else -> null
        }
    }
}
