/*
 * Waits for the first appVersionFlow value and returns its appConfig; a null value yields null,
 * and a flow that completes without emitting makes first() throw.
 */
package app.ui.rewards

import com.torlarel.app.listItem.RewardStatsItem
import kotlinx.coroutines.flow.first

class RewardStatsAppConfigLoader(private val rewardStatsItem: RewardStatsItem) {

    suspend fun load(): Any? {
        val appVersion = rewardStatsItem.dataStoreManager.appVersionFlow.first()
        return appVersion?.appConfig
    }
}
