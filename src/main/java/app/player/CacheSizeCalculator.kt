package app.player

import android.content.Context
import android.os.StatFs
import java.io.File

/** Measures the free space where the player cache lives, to size the cache. */
class CacheSizeCalculator(private val cacheDir: File) {

    /** Free bytes on the cache folder's volume (the folder is made when missing). */
    fun availableBytes(context: Context): Long {
        cacheDir.mkdirs()
        val dir = if (cacheDir.exists()) cacheDir else context.cacheDir
        return StatFs(dir.path).availableBytes
    }
}
