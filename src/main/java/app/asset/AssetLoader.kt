/*
 * Reads a count-prefixed keys section, then a values section, from a bundled asset file and
 * publishes both under the loader's own lock.
 */
package app.asset

import binary.CacheEntry
import com.google.android.gms.internal.measurement.c4_2
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import platform.ContextHolder
import platform.ContextProvider

abstract class AssetLoader {
    @JvmField
    var keys: CacheEntry? = null
    @JvmField
    var values: CacheEntry? = null
    @JvmField
    val started = AtomicBoolean(false)
    @JvmField
    val loadedLatch = CountDownLatch(1)

    @Throws(IOException::class)
    fun load() {
        try {
            val context = (ContextHolder.instance as ContextProvider?)?.context()?.assets
                ?: throw IOException("Platform applicationContext not initialized")
            // Subclasses must also implement AssetSource, which supplies the asset name; otherwise
            // this cast throws.
            val inputStream = context.open((this as AssetSource).fileName)
            val buffered = c4_2.b(c4_2.f(inputStream))
            // Each entry is preceded by its length.
            val (newKeys, newValues) = buffered.use {
                val keyCount = buffered.readInt()
                val keys = buffered.readEntry(keyCount)

                val valueCount = buffered.readInt()
                val values = buffered.readEntry(valueCount)

                keys to values
            }
            // Both fields are replaced together, and only after both sections were read, so a
            // failed read keeps the previous pair.
            synchronized(this) {
                keys = newKeys
                values = newValues
            }
        } finally {
            // Runs on success and on any exception, so threads waiting on the latch are always
            // released and may then find the fields still null.
            loadedLatch.countDown()
        }
    }
}
