/*
 * Maps a Context to the attachment internal directory from AttachmentManager, passing the possibly
 * null File back unchanged.
 */
package app.di

import android.content.Context
import com.instabug.library.internal.storage.AttachmentManager
import java.io.File

class AttachmentDirectoryGetter : Function1<Context, File?> {
    override fun invoke(context: Context): File? {
        return AttachmentManager.getAttachmentInternalDirectory(context)
    }
}
