/*
 * Reads the first value the fragment's app-version flow emits and returns its app config, or null
 * when that value is null.
 */
package com.torlarel.app.fragment

import kotlinx.coroutines.flow.first

class ConfigFetchCoroutine(
    private val fragment: TimedOfferFragment
) {

    suspend fun fetchConfig() =
        fragment.dataStoreManager.appVersionFlow.first()?.appConfig
}
