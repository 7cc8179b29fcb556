/*
 * Holds app-wide mutable state in a singleton: theme colors, store details, the current store and
 * header data, the current route and the session token, plus a list of sensitive field keys.
 * resolveRoute maps a route string to a MenuItem2 by case-insensitive matching, returning null for
 * a null or unknown route.
 */
package app.config4

import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.model.LocationData
import com.torlarel.app.model.StoreData
import com.torlarel.app.model.StoreUserData
import java.util.Locale

object AppConfig {
    @JvmField var themeColor="#1382C5"
    /** The route map's name for [themeColor]. */
    val primaryColor: String get() = themeColor
    @JvmField var accentColor="#1382C5"
    @JvmField var storeName=""
    @JvmField var storeAddress=""
    @JvmField var storePhone=""
    @JvmField var storeHours=""
    @JvmField var storeCode=""
    @JvmField var storeRegion=""
    @JvmField var storeImageUrl=""
    var storeLogoUrl=""
    var rewardImageUrl=""

    var headerData:HeaderBaseData?=null
    /**
     * Initial value has id -1, empty strings, two "0" string values, an all-empty LocationData,
     * StoreUserData(false) and a null last argument; it is replaced by assignment and never left
     * null.
     */
    @JvmField var storeData=StoreData(-1,"","",
        "0","0", LocationData("","","","","","","",""),
        StoreUserData(false),null)
    var currentRoute=""
    /** The session token (X-Auth-Token) of this run, set at start and at sign-in. */
    var authToken=""
    /**
     * Keys are lower-case, and several spellings of one field are listed separately, such as zip,
     * zip_code and zipcode, or address, address1 and address2.
     */
    val sensitiveFieldNames=listOf("account_number", "account_number_confirmation",
        "address","address1", "address2", "anniversary","birthdate",
        "birthday", "city", "cvv","dateofbirth", "dob", "driverslicense",
        "firstname","gender", "last_4_ssn", "license", "license_state","middlename", "mobile", "mothersmaiden",
        "newpassword", "pass", "password", "password_confirmation","phone", "pin", "pin_confirmation",
        "pin_number", "postalcode", "routing_number","security_question", "security_question_answer",
        "security1_answer", "security1_id", "security2_answer","security2_id", "state", "stateprovince",
        "street1", "street2", "temppassword","title", "zip", "zip_code", "zipcode")

    fun resolveRoute(route: String?): MenuItem2? {
        // Lower-casing with Locale.ROOT makes matching independent of the device language; a null
        // route returns null at once.
        val lower = route?.lowercase(Locale.ROOT) ?: return null
        // The first branch that accepts wins, so reordering can change which MenuItem2 a route
        // resolves to.
        return when {
            // store_nav, game, loyalty_manage and skip use exact equality, unlike the
            // contains branches.
            lower == "store_nav" -> MenuItem2.STORE_DIRECTORY
            // Substring branches match anywhere in the route, so "user_loyalty_card_menu" stops at
            // the menu check and gives MENU, not USER_LOYALTY_CARD, while "Rewards" becomes
            // "rewards" and gives POINT_REWARD.
            lower.contains("store_filters", false) -> MenuItem2.STORE_FILTERS
            lower.contains("support", false) -> MenuItem2.SUPPORT
            lower.contains("reward", false) -> MenuItem2.POINT_REWARD
            lower.contains("carwash", false) -> MenuItem2.CAR_WASH
            lower.contains("share", false) -> MenuItem2.SHARE
            lower == "game" -> MenuItem2.GAME
            lower.contains("menu", false) -> MenuItem2.MENU
            lower.contains("settings", false) -> MenuItem2.SETTING
            lower.contains("debug", false) -> MenuItem2.DEBUG
            lower.contains("user_loyalty_card", false) -> MenuItem2.USER_LOYALTY_CARD
            lower.contains("condensed_loyalty_card", false) -> MenuItem2.CONDENSED_LOYALTY_CARD
            lower.contains("loyalty_redeem", false) -> MenuItem2.LOYALTY_REDEEM
            lower == "loyalty_manage" -> MenuItem2.LOYALTY_MANAGE
            lower == "skip" -> MenuItem2.SKIP
            // Only routes that did not exactly equal loyalty_manage get here, so
            // "loyalty_manage_edit_account" still lands on this branch.
            lower.contains("loyalty_manage_edit_account", false) -> MenuItem2.LOYALTY_MANAGE_EDIT_ACCOUNT
            lower.contains("loyalty_tiers", false) -> MenuItem2.LOYALTY_TIERS
            lower.contains("inbox", false) -> MenuItem2.INBOX
            lower.contains("store_info", false) -> MenuItem2.STORE_MODAL
            lower.contains("app_login", false) -> MenuItem2.APP_LOGIN
            lower.contains("game_leaderboard", false) -> MenuItem2.GAME_LEADERBOARD
            lower.contains("order_item", false) -> MenuItem2.ORDER_ITEM
            lower.contains("order_combo", false) -> MenuItem2.ORDER_COMBO
            lower.contains("basket", false) -> MenuItem2.ORDER_BASKET
            lower.contains("search", false) -> MenuItem2.ORDER_SEARCH
            lower.contains("add_to_cart", false) -> MenuItem2.ORDER_ADD_TO_CART
            lower.contains("receipt", false) -> MenuItem2.ORDER_RECEIPT
            lower.contains("liquid_barcodes_manage_car_wash", false) -> MenuItem2.MANAGE_CAR_WASH
            lower.contains("contacts", false) -> MenuItem2.CONTACTS
            lower.contains("clips", false) -> MenuItem2.CLIPS
            lower.contains("creator_flow", false) -> MenuItem2.CREATOR_FLOW
            lower.contains("store_nav_route_planner", false)->MenuItem2.STORE_NAV_ROUTE_PLANNER
            else -> null
        }
    }
}
