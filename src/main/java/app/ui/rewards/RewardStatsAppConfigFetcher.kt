/*
 * Suspends until appVersionFlow emits once and returns that value's appConfig, or null when the
 * emitted value is null.
 */
package app.ui.rewards

import com.torlarel.app.listItem.RewardStatsItem
import kotlinx.coroutines.flow.first

class RewardStatsAppConfigFetcher(private val rewardStatsItem: RewardStatsItem) {

    suspend fun load(): Any? {
        val appVersion = rewardStatsItem.dataStoreManager.appVersionFlow.first()
        return appVersion?.appConfig
    }
}
