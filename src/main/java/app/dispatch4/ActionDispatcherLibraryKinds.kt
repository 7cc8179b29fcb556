// Library-internal members of the merged class ActionDispatcher, moved out of ActionDispatcher.kt verbatim, in their
// original order: Glide's option key updater, asset fetcher and asset model loader factory, appcompat's menu presenter
// callbacks, Lottie's network parse, a Play services remote call, the bug-reporting SDK's view-hierarchy and bitmap-save
// callbacks, APM, kotlinx continuations resumed by retrofit's await, a back-press callback, and the constructors of these
// kinds (Hilt's generated view-model component builder, 3, which BaseActivity takes from Hilt itself). The served
// libraries run their own code; no caller in the tree constructs these kinds. The class header (56-70) is copied for
// the interfaces these members implement; ActionDispatcher.kt keeps its app ones. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch4

// ActionDispatcher.kt, first-commit lines 3-6:
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Parcel
// ActionDispatcher.kt, first-commit line 8:
import app.actions.Callback
// ActionDispatcher.kt, first-commit lines 26-27:
import com.bumptech.glide.load.data.d_2
import com.instabug.apm.APMPlugin
// ActionDispatcher.kt, first-commit lines 38-46:
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
// ActionDispatcher.kt, first-commit lines 48-51:
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
// ActionDispatcher.kt, first-commit lines 56-70:
class ActionDispatcher private constructor(val kind: Int, val target: Any?) :
    rc.h_2,
    Callback,
    ActionCallback,
    e70.h_2,
    DialogResultListener,
    n.v_2,
    StoreMapCallback,
    o.n_2,
    v50.i_2,
    ne.n_2,
    nt.b_2,
    nd.a_2,
    xc.s_2,
    xc.a_2, rz.c_2, ToolbarUpdater {
// ActionDispatcher.kt, first-commit lines 72-95:
    /**
     * The third argument is ignored.
     */
    constructor(i1: Int, o1: Any?, o2: Any?) : this(i1, o1)

    constructor(context: Context) : this(25, g8.i_2(context))

    /**
     * Kind 14 gets an AtomicInteger, kind 26 a HashSet, and every other kind an 8-byte ByteBuffer,
     * which holds exactly one Long for a().
     */
    constructor(i1: Int) : this(
        i1,
        if (i1 == 14) {
            AtomicInteger(0)
        } else {
            if (i1 != 26) {
                ByteBuffer.allocate(8)
            } else {
                HashSet<Any?>()
            }
        }
    )

// ActionDispatcher.kt, first-commit lines 122-124:
            else -> {
                (this.target as s50.k<Any?>).resumeWith(Result.success(response))
            }
// ActionDispatcher.kt, first-commit lines 128-180:
    override fun a(bArr: ByteArray, obj: Any, messageDigest: MessageDigest) {
        val longValue = (obj as Long).toLong()
        messageDigest.update(bArr)
        val target = this.target as ByteBuffer
        // The ByteBuffer is shared by every call on this instance, so rewinding it and writing the
        // Long must happen under one lock; otherwise two threads could interleave and hash each
        // other's bytes.
        synchronized(target) {
            (target as Buffer).position(0)
            messageDigest.update(target.putLong(longValue).array())
        }
    }

    override fun accept(value: Any?) {
        when (this.kind) {
            5 -> {
                val actionValue = value as pp.c_2
                val bugReportController = this.target as bq.y_2
                // Decremented on every action received, not only on COMPLETED or FAILED.
                bugReportController.f--
                a.a_2.b(
                    "IBG-BR",
                    "Received a view hierarchy inspection action, action value: $actionValue"
                )
                if (actionValue == pp.c_2.COMPLETED || actionValue == pp.c_2.FAILED) {
                    // The reference may be null and its referent may already be cleared; get() can
                    // return null here.
                    val weakReference: Reference<*>? = bugReportController.a_3 as WeakReference<*>?
                    if (weakReference != null) {
                        bq.y_2.I(bugReportController, weakReference.get() as bq.j0_2?)
                    }
                }
            }
            else -> {
                // This branch always throws: NullPointerException for a null value,
                // ClassCastException otherwise.
                if (value == null) {
                    (this.target as APMPlugin).sessionHandler
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
        }
    }

    override fun b(p0: AssetManager, path: String): d_2 {
        return com.bumptech.glide.load.data.i_2(p0, path, 0)
    }

    override fun c(menu: n.k, opened: Boolean) {
        (this.target as i.a0_2).r(menu)
    }

// ActionDispatcher.kt, first-commit line 208:
            else -> (this.target as c.g0_2?)?.d()
// ActionDispatcher.kt, first-commit lines 234-306:
    @Throws(IOException::class)
    fun parseAnimation(
        context: Context,
        url: String,
        content: InputStream,
        contentType: String?,
        cacheFileName: String?
    ): wb.c0_2 {
        // A missing content type is parsed as JSON.
        val contentType2 = contentType ?: "application/json"
        val result: wb.c0_2
        val cacheFormat: CacheFormat
        val taskDispatcher = target as TaskDispatcher
        // Zip is checked before gzip, and anything matching neither falls through to JSON.
        if (contentType2.contains("application/zip") || contentType2.contains("application/x-zip") ||
            contentType2.contains("application/x-zip-compressed") ||
            url.split("?").first().endsWith(".lottie")
        ) {
            jc.d_2.a()
            cacheFormat = CacheFormat.ZIP
            // With a cache name the stream is first written to a file and parsed from there under
            // the url key; without one it is parsed directly with no key.
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.g(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                wb.n_2.g(context, ZipInputStream(content), null as String?)
            }
        } else if (contentType2.contains("application/gzip") || contentType2.contains("application/x-gzip") ||
            url.split("?").first().endsWith(".tgs")
        ) {
            jc.d_2.a()
            cacheFormat = CacheFormat.GZIP
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.d(GZIPInputStream(FileInputStream(file)), url)
            } else {
                wb.n_2.d(GZIPInputStream(content), null as String?)
            }
        } else {
            jc.d_2.a()
            cacheFormat = CacheFormat.JSON
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.d(FileInputStream(file.absolutePath), url)
            } else {
                wb.n_2.d(content, null as String?)
            }
        }
        // The cache file is renamed only after a successful parse, so a failed parse leaves the
        // file under its ".temp" name.
        if (cacheFileName != null && result.a != null) {
            val fileName = TaskDispatcher.buildCacheFileName(url, cacheFormat, true)
            val file = File(taskDispatcher.networkCacheDir, fileName)
            // Every ".temp" in the path is removed; a path without it maps to the same file.
            val renamedFile = File(file.absolutePath.replace(".temp", ""))
            val renameTo = file.renameTo(renamedFile)
            renamedFile.toString()
            jc.d_2.a()
            // A failed rename is only logged and the parsed result is still returned.
            if (!renameTo) {
                jc.d_2.b("Unable to rename cache file ${file.absolutePath} to ${renamedFile.absolutePath}.")
            }
        }
        return result
    }

    override fun j(menu: n.k): Boolean {
        val window = (this.target as i.a0_2).D
        window.callback?.onMenuOpened(108, menu)
        return true
    }

// ActionDispatcher.kt, first-commit line 329:
            else -> (this.target as s50.k<Any?>).resumeWith(Result.failure(throwable))
// ActionDispatcher.kt, first-commit lines 340-381:
    override fun onError(throwable: Throwable) {
        (this.target as xq.d_2).A0()
        a.a_2.d("IBG-BR", "Error occurred while saving bitmap", throwable)
    }

    override fun p(uri: Uri?) {
        (this.target as xq.d_2).A0()
    }

    override fun q(factory: xc.x_2): xc.r_2 {
        return xc.b_2(
            0,
            this.target as AssetManager,
            this
        )
    }

    override fun r(): Any {
        // Every kind except 16 builds the result from the holder's fields.
        if (this.kind != 16) {
            val holder = this.target as o.z2_2
            return tc.r_2(
                holder.a as wc.d_2,
                holder.b as wc.d_2,
                holder.c as wc.d_2,
                holder.d as wc.d_2,
                holder.e as tc.n_2,
                holder.f_3 as tc.n_2,
                holder.g as fp.b_2
            )
        }
        // The cast throws ClassCastException if the target is not an at.a_2; its value is not
        // used.
        this.target as at.a_2
        return rk.a_2(28)
    }

    override fun run(): Boolean {
        val string = this.target as String
        return string.substring(0, rz.l_2.g(string)).endsWith("_e")
    }

// ActionDispatcher.kt, first-commit lines 427-452:
    override fun accept(client: Any?, source: Any?) {
        val remoteClient = client as qe.c_2
        val completionSource = source as fg.m_2
        val service = remoteClient.t() as qe.a_2
        val request = this.target as oe.q_2

        // The Parcel is recycled in finally so it is returned to the pool even if transact throws.
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(service.d)
        hf.a_2.c(obtain, request)
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY: the call does not wait for the remote side and no
            // reply Parcel is used.
            service.c.transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        // Reached only if transact returned; an exception leaves the completion source unset and
        // propagates to the caller.
        completionSource.b(null)
    }

    companion object {
        @JvmField
        var instance: ActionDispatcher? = null
    }
