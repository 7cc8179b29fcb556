package app.store

import android.content.Context
import app.coroutine2.ScheduledDurationTask
import app.dispatch4.ActionDispatcher
import app.dispatch4.TaskDispatcher
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import com.google.gson.Gson
import app.tasks3.AppSuspendLambda
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.LoyaltyConfig
import com.torlarel.app.model.LoyaltyUserCard
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class LoyaltyPrefsRepository(
    context: Context,
    val gson: Gson
) {

    /**
     * Every flow below reads this same data stream, so one write reaches them all.
     */
    val dataStore = context.dataStore

    /** Where callers run their writes to the store. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** The number of redeemed discounts, read by tierFlow. */
    val redeemCountKey = ActionClickListener.e

    /**
     * Each flow differs only in the collector mode, which selects what is read from the
     * preferences (see PrefCollector).
     */
    private fun prefFlow(mode: Int): Flow<Any?> = flow { dataStore.data.collect(PrefCollector(this, mode)) }

    /** The saved AppVersion, null until app/versionCheckExt has answered once. */
    val appVersionFlow: Flow<AppVersion?> =
        prefFlow(3).map { json -> (json as String?)?.let { gson.fromJson(it, AppVersion::class.java) } }

    /** [appVersionFlow] under the name the game and contacts screens read it by. */
    val pointFlow: Flow<AppVersion?> get() = appVersionFlow

    /** The saved loyalty program configuration. */
    val loyaltyConfigFlow: Flow<LoyaltyConfig?> =
        dataStore.data.map { prefs -> prefs[ActionClickListener.loyaltyConfig]?.let { gson.fromJson(it, LoyaltyConfig::class.java) } }

    /** The user's saved loyalty card. */
    val dataFlow: Flow<LoyaltyUserCard?> =
        dataStore.data.map { prefs -> prefs[ActionClickListener.userCard]?.let { gson.fromJson(it, LoyaltyUserCard::class.java) } }

    /** True when the last review prompt is more than 30 days old (or there was none). */
    val reminderFlow: Flow<Boolean> = TaskDispatcher(dataStore.data, 19).map { it as Boolean }

    /** The data hash of the last feed page loaded . */
    val offerFlow: Flow<String?> = dataStore.data.map { it[ActionClickListener.OFFER_KEY] }

    /** How many discounts the user has redeemed. */
    val tierFlow: Flow<Long> = ActionDispatcher(dataStore.data, 20).map { it as Long }

    /**
     * Whether the user has a loyalty card. Only the first value is taken, so this is a one-shot
     * read rather than a subscription.
     */
    /** The stored configuration's app settings (RTToolbarNew's colours). */
    suspend fun getAppConfig(): AppVersion.AppConfig? = appVersionFlow.first()?.appConfig

    suspend fun readLastSync(): Boolean = prefFlow(0).first() as Boolean

    /**
     * Each save is a separate edit transaction on the same store.
     */
    /** Counts one more redeemed discount, read back by tierFlow (AppSuspendLambda kind 19 is the edit). */
    suspend fun updateOutcome() {
        dataStore.edit(AppSuspendLambda(this, null, 19) as suspend (MutablePreferences) -> Unit)
    }

    suspend fun saveTimestamp(l: Long) {
        dataStore.edit(
            ScheduledDurationTask(l, null, 1)
        )
    }

    suspend fun saveFlag(z: Boolean) {
        dataStore.edit(
            SettingsLambda(0, z)
        )
    }

    suspend fun saveCard(card: LoyaltyUserCard) {
        dataStore.edit { it[ActionClickListener.userCard] = gson.toJson(card) }
    }

    suspend fun saveAppVersion(appVersion: AppVersion?) {
        dataStore.edit { it[ActionClickListener.f] = gson.toJson(appVersion) }
    }

    suspend fun saveLoyaltyConfig(loyaltyConfig: LoyaltyConfig?) {
        dataStore.edit { it[ActionClickListener.loyaltyConfig] = gson.toJson(loyaltyConfig) }
    }
}
