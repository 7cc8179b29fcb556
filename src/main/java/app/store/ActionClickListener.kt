package app.store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** The keys of the app's DataStore (see LoyaltyPrefsRepository). */
object ActionClickListener {
    /** The signed-in user's email, phone and name. */
    val a = stringPreferencesKey("user_email")
    val b = stringPreferencesKey("user_phone")
    val c = stringPreferencesKey("user_name")
    /** When the user was last asked for a review (epoch milliseconds). */
    val d = longPreferencesKey("review_prompt_time")
    /** How many discounts the user has redeemed. */
    val e = longPreferencesKey("redeem_count")
    /** The app configuration (AppVersion) from app/versionCheckExt, as JSON. */
    val f = stringPreferencesKey("app_version")
    /** Whether the user has a loyalty card. */
    val g = booleanPreferencesKey("user_card")
    /** The loyalty program's configuration and the user's loyalty card, as JSON. */
    val loyaltyConfig = stringPreferencesKey("loyalty_config")
    val userCard = stringPreferencesKey("loyalty_user_card")
    /** The data hash of the last feed page loaded: a new one means the app's data changed. */
    val OFFER_KEY = stringPreferencesKey("app_data_hash")
}
