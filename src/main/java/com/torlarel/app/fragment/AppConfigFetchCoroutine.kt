/*
 * Suspends until dataStoreManager.database emits, then returns that value's appConfig, or null.
 */
package com.torlarel.app.fragment

import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.flow.first

suspend fun AppInfoFragment.fetchAppConfig(): AppVersion.AppConfig? {
    val scope = dataStoreManager.database
    return scope.first()?.appConfig
}
