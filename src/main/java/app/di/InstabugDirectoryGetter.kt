/*
 * Maps a Context to the internal directory reported by DiskUtils, returning the possibly null File
 * as is.
 */
package app.di

import android.content.Context
import com.instabug.library.internal.storage.DiskUtils
import java.io.File

class InstabugDirectoryGetter : Function1<Context, File?> {
    override fun invoke(context: Context): File? {
        return DiskUtils.getInstabugInternalDirectory(context)
    }
}
