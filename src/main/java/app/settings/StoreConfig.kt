package app.settings

import app.prefs.PreferenceDelegates

/**
 * Persisted store mode and limit settings.
 */
internal class StoreConfig : StoreConfigProvider {

    /**
     * Persisted under "mode" and "limit", defaulting to 2 and 200 when nothing is stored.
     */
    override var mode: Int by PreferenceDelegates.preference(DEFAULT_MODE, "mode")

    var storeLimit: Int by PreferenceDelegates.preference(DEFAULT_STORE_LIMIT, "limit")

    // region Default values
    internal companion object {
        private const val DEFAULT_MODE = 2
        private const val DEFAULT_STORE_LIMIT = 200
    }
    // endregion
}
