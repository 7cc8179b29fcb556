/*
 * Same one-argument reference to AttachmentUtils.getAttachmentInternalDirectory, with the same
 * cast rule on its argument and its own token of 0.
 */
package app.di2

import android.content.Context
import jw.AttachmentUtils
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

class AttachmentDirectoryRefAlt : FunctionReferenceImpl(1, AttachmentUtils::class.java, "getAttachmentInternalDirectory", "getAttachmentInternalDirectory(Landroid/content/Context;)Ljava/io/File;", 0), Function1<Any?, Any?> {

    override fun invoke(context: Any?): Any? = AttachmentUtils.getAttachmentInternalDirectory(context as Context)

    companion object {
        // read by ServiceFactory
        @JvmField
        val token = 0
    }
}
