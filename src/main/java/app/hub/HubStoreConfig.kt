/*
 * Holds the dispatcher, settings and store list used by hub stores, along with a mutable active
 * store.
 */
package app.hub

import app.executor.KeyedExecutorService
import app.settings.SdkSettings

class HubStoreConfig(
    val dispatcher: KeyedExecutorService,
    val settings: SdkSettings,
    val storesList: List<*>
) {
    var activeStore: OldHubDirectories? = null
}
