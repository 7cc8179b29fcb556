package app.player

import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.SimpleCache

/**
 * The clips player's one video cache. A SimpleCache locks its folder, so the app keeps a single
 * instance in [instance] (the app component creates it once).
 */
class PlayerCache(cache: SimpleCache) : Cache by cache {
    companion object {
        @Volatile
        var instance: PlayerCache? = null
    }
}
