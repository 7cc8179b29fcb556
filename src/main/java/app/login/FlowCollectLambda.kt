/*
 * Suspends until one value arrives from a data store flow: the app version for mode 0, otherwise
 * the loyalty config.
 */
package app.login

import kotlinx.coroutines.flow.first

internal class FlowCollectLambda(
    private val owner: LoyaltyLoginFragment,
    private val mode: Int
) {
    suspend fun invoke(): Any? {
        return when (mode) {
            0 -> owner.dataStoreManager.appVersionFlow.first()
            else -> owner.dataStoreManager.loyaltyConfigFlow.first()
        }
    }
}
