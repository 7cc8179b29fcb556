// Library-internal kinds and members of the merged class BugStore, moved out of BugStore.kt verbatim, in their
// original order: these bodies name only SDK, CameraX, Play services and other library internals that the
// served libraries run themselves; the tree builds their kinds only in SDK internals that stay out of the
// build. Kept out of the build (excluded-sources.txt); the migration steps (migrate, first-commit lines
// 75-115) stay in BugStore.kt, where DatabaseMigrations runs them.
package app.feedback

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.media.CamcorderProfile
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import attachments.AttachmentsDbHelper
import bugs.Bug
import bugs.BugState
import callbacks.DefaultCallback
import com.google.android.gms.internal.measurement.x_2
import components.ApmComponents
import composite.CompositeComponent
import cursors.CursorHolder
import database.DatabaseConnector
import delegates.SdkDelegate
import diagnostics.NonFatalReporter
import zu.SdkEvent
import fg.l_2
import fg.m_2
import fg.o_2
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.functions.Function0
import legacy.LegacyDelegate
import locator.ApmLocator
import logging.Logger2
import models.Attachment
import models.Bounds
import modern.ApiQDelegate
import app.tasks6.n_2
import nf.z_2
import org.json.JSONArray
import runtime.DelegatingComponent
import work.tasks.x0

/**
 * Only provide() reads kind (6 gives a main-looper Handler); every other member behaves the same
 * for any kind, and the shared INSTANCE uses kind 3.
 */
class BugStore(val kind: Int) : ActivityResultCallback, n_2, pi.d_2, h40.a_2, kr.a_2, u.e_2, uo.a_2, fg.k, xi.d_2, xw.a_2, zb.b_2 {
    /**
     * Deletes the bugs_table row whose id equals s, inside a transaction. An unknown id deletes
     * nothing and still commits; if delete throws, endTransaction runs without
     * setTransactionSuccessful, so the transaction rolls back.
     */
    override fun a(s: String) {
        val db = DatabaseConnector.getInstance().openDatabase()
        val ss = arrayOf(s)
        db.beginTransaction()
        try {
            db.delete("bugs_table", "id=? ", ss)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            synchronized(db) {}
        }
    }

    /**
     * Only logs the error; an argument that is not a Throwable fails the cast with a
     * ClassCastException.
     */
    override fun accept(o: Any) {
        val e = o as Throwable
        Logger2.error("IBG-Core", "Error while receiving event: " + e.message, e)
    }

    /**
     * Accepts and ignores both arguments.
     */
    override fun k(s: String, l: Long) {}


    /**
     * Returns -1 without touching the database when the bug has no id; otherwise returns the row
     * id that insert gives for the new row.
     */
    override fun o(bug: Bug): Long {
        if (bug.id == null) {
            Logger2.warn("IBG-BR", "Couldn't save the bug to DB because its ID is null")
            return -1L
        }
        val db = DatabaseConnector.getInstance().openDatabase()
        db.beginTransaction()
        try {
            var rowId: Long
            val values: ContentValues = ContentValues()
            values.put("id", bug.id)
            values.put("message", bug.message)
            values.put("bug_state", bug.bugState.name)

            val token = bug.temporaryServerToken
            // The optional columns (token, view hierarchy, state) are put only when present, so
            // absent values are left out of the insert rather than written as null.
            if (token != null) values.put("temporary_server_token", token)

            values.put("type", bug.type)
            values.put("categories_list", bug.categoriesToJson().toString())

            val hierarchy = bug.viewHierarchy
            if (hierarchy != null) {
                values.put("view_hierarchy", hierarchy)
            }

            // Only the state's uri is stored, as its string form; a state without a uri stores
            // nothing.
            bug.state?.let { bugState: Bounds ->
                bugState.uri?.let { state: Uri ->
                    values.put("state", state.toString())
                }
            }

            // Attachments are written before the bug row, inside the same transaction, so if the
            // bug insert throws they roll back with it. An attachment keeps its old id when its
            // insert returns -1.
            for (attachment in bug.getAttachments() as CopyOnWriteArrayList<Attachment>) {
                // The !! relies on the null check at the top of this method.
                val id: Long = AttachmentsDbHelper.insert(attachment, bug.id!!)
                if (id != -1L) {
                    attachment.id = id
                }
            }
            rowId = db.insert("bugs_table", values)
            db.setTransactionSuccessful()
            return rowId
        } finally {
            db.endTransaction()
            synchronized(db) {}
        }
    }

    /**
     * These members return fixed values or throw: l gives 1.0, m 0.0, j false, isEmpty true, f
     * null and h "termination", while g and i always throw an IllegalStateException.
     */
    override fun c() {
    }

    override fun f(): String? {
        return null
    }

    override fun q(e: Exception) {
        Logger2.error("IBG-Core", e.javaClass.simpleName, e)
    }

    override fun l(): Float {
        return 1.0f
    }

    override fun j(f: Float): Boolean {
        return false
    }

    override fun m(): Float {
        return 0.0f
    }

    override fun g(f: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun i(): kc.a_2 {
        throw IllegalStateException("not implemented")
    }

    override fun h(): String {
        return "termination"
    }

    /**
     * Drops bugs_table altogether, not just its rows, inside a transaction.
     */
    override fun e() {
        val db = DatabaseConnector.getInstance().openDatabase()
        db.beginTransaction()
        try {
            db.execSQL("DROP TABLE IF EXISTS bugs_table")
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            synchronized(db) {}
        }
    }

    /**
     * Returns an empty list for a null context or a failed query. Otherwise it returns one Bug per
     * row with a non-null id, in cursor order.
     */
    override fun b(context: Context?): ArrayList<Bug?> {
        if (context == null) {
            Logger2.warn("IBG-BR", "Context is null while retrieving bugs from DB.")
            return ArrayList()
        }

        val db = DatabaseConnector.getInstance().openDatabase()
        val list = ArrayList<Bug?>()
        var cursor: Cursor? = null
        try {
            // Reads all columns of all rows, unfiltered and unsorted.
            cursor = db.query("bugs_table", null, null, null, null, null)
        } catch (e: Exception) {
            Logger2.error("IBG-BR", "retrieve bug reports failed: ", e)
            NonFatalReporter.report(0, "retrieve bug reports failed: " + e.message, e)
            if (cursor != null) {
                cursor.close()
            }
            synchronized(db) {}
            return list
        }

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val bug = Bug()

                    bug.id = cursor.getString(cursor.getColumnIndex("id"))
                    bug.message = cursor.getString(cursor.getColumnIndex("message"))
                    // BugState.valueOf throws for a stored name with no matching constant. The
                    // outer catch then stops reading, and the bugs collected so far are returned.
                    bug.bugState = BugState.valueOf(cursor.getString(cursor.getColumnIndex("bug_state")))

                    var index = cursor.getColumnIndex("temporary_server_token")
                    bug.temporaryServerToken = cursor.getString(index)

                    index = cursor.getColumnIndex("type")
                    bug.type = cursor.getString(index)

                    index = cursor.getColumnIndex("categories_list")
                    bug.setCategoriesFromJson(JSONArray(cursor.getString(index)))

                    index = cursor.getColumnIndex("view_hierarchy")
                    bug.viewHierarchy = cursor.getString(index)

                    val location = cursor.getString(cursor.getColumnIndex("state"))

                    val bugStateUri = if (location != null) Uri.parse(location) else null
                    // A state that cannot be rebuilt, including one that raises an
                    // OutOfMemoryError, is reported and logged. The bug is still added, only
                    // without a state from this row.
                    try {
                        bug.state = Bounds.fromUri(context, bugStateUri)
                    } catch (oe: OutOfMemoryError) {
                        NonFatalReporter.report(0, "retrieving bug state throws OOM", oe)
                        Logger2.error("IBG-BR", "Retrieving bug state throws an exception", oe)
                    } catch (e: Exception) {
                        NonFatalReporter.report(0, "retrieving bug state throws OOM", e)
                        Logger2.error("IBG-BR", "Retrieving bug state throws an exception", e)
                    }

                    val bid = bug.id
                    // Rows whose id reads as null are skipped entirely, attachments included.
                    if (bid != null) {
                        // Attachments are read through the same open db handle, keyed by the bug's
                        // id.
                        bug.attachments = CopyOnWriteArrayList(AttachmentsDbHelper.retrieve(db, bid))
                        list.add(bug)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            Logger2.error("IBG-BR", "retrieve bug reports failed: ", e)
            NonFatalReporter.report(0, "retrieve bug reports failed: " + e.message, e)
        } finally {
            if (cursor != null) {
                cursor.close()
            }
            synchronized(db) {}
        }
        return list
    }

    /**
     * Passes straight to CamcorderProfile.hasProfile. It pairs with d, which fetches the profile
     * for the same arguments.
     */
    override fun n(cameraId: Int, quality: Int): kotlin.Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }

    override fun d(camCoderProfile: Int, quality: Int): CamcorderProfile {
        return CamcorderProfile.get(camCoderProfile, quality)
    }

    override fun t(): Function0<Unit> {
        return DefaultCallback.INSTANCE
    }

    /**
     * Ignores o and always returns o_2.e(true).
     */
    override fun then(o: Any?): l_2 {
        return o_2.e(true)
    }

    override fun s(x: x0): Any {
        return pk.b_2(x.d(ok.a_2::class.java))
    }

    /**
     * Chooses the delegate by SDK level, ApiQDelegate from 29 up and LegacyDelegate below, both
     * given 2. The logger fetched from ApmLocator is not kept.
     */
    fun createDelegating(): Any {
        val delegate: SdkDelegate = 2.let { activeTypes ->
            if (Build.VERSION.SDK_INT >= 29) ApiQDelegate(activeTypes) else LegacyDelegate(activeTypes)
        }
        ApmLocator.getLogger()
        return DelegatingComponent(delegate)
    }

    /**
     * Kind 6 gets a Handler on the main looper. Any other kind, INSTANCE's 3 included, gets a new
     * composite of CallbackGroup(15), SurveyStore(15) and the APM executor on each call.
     */
    fun provide(): Any {
        return when (kind) {
            6 -> Handler(Looper.getMainLooper())
            else -> CompositeComponent(CallbackGroup(15), SurveyStore(15), ApmComponents.getExecutor())
        }
    }

    /**
     * Tries two feature-gated service calls in order and falls back to a direct call whose reply
     * parcel carries the location. The first path that applies returns.
     */
    override fun accept(o: Any, o1: Any) {
        val completionSource = o1 as m_2
        val client: oe.e_2 = o as nf.j
        // One request object serves both gated calls; it is built with Long.MAX_VALUE, 0, false
        // and null.
        val request = vf.c_2(Long.MAX_VALUE, 0, false, null)

        // Prefer the newest service call the connected client supports
        val features = client.j()
        if (features != null) {
            val callbackFeature = features.firstOrNull { "location_updates_with_callback" == it.a }
            // A feature counts only when it is present and its c() value is at least 1; otherwise
            // the next option is tried.
            if (callbackFeature != null && callbackFeature.c() >= 1L) {
                val service: x_2 = client.t() as z_2
                val callback = nf.d_2(1, completionSource)
                val listener = nf.l_2(4, null, callback, null, null)
                val parcel = service.T()
                nf.b_2.b(parcel, request)
                nf.b_2.b(parcel, listener)
                service.V(parcel, 90)
                return
            }
        }
        // The feature list is fetched again here, not reused from above.
        val features1 = client.j()
        if (features1 != null) {
            val lastLocationFeature = features1.firstOrNull { "get_last_location_with_request" == it.a }
            if (lastLocationFeature != null && lastLocationFeature.c() >= 1L) {
                val service: x_2 = client.t() as z_2
                val callback = nf.d_2(1, completionSource)
                val parcel = service.T()
                nf.b_2.b(parcel, request)
                parcel.writeStrongBinder(callback)
                service.V(parcel, 82)
                return
            }
        }
        // This fallback runs when neither feature qualifies. The Location read from the reply may
        // be null and is passed to b as is, after the parcel is recycled.
        val service: x_2 = client.t() as z_2
        val parcel = service.U(service.T(), 7)
        val location = nf.b_2.a(parcel, Location.CREATOR) as Location?
        parcel.recycle()
        completionSource.b(location)
    }

    companion object {
        @JvmField
        val INSTANCE: BugStore = BugStore(3)

        // Retries the lock with a doubling delay while the platform reports a deadlock
        @JvmStatic
        @Throws(IOException::class)
        suspend fun lockWithRetry(stream: FileOutputStream): FileLock {
            // The delay starts at 10 ms and doubles after each deadlock failure while it is at
            // most 60000. That gives waits of 10, 20 and so on up to 40960 ms, 13 waits totalling
            // 81910 ms; then delay becomes 81920 and the loop ends.
            var delay: Long = 10
            val maxDelay: Long = 60000
            while (delay <= maxDelay) {
                try {
                    // Locks the whole file exclusively (shared is false), from position 0.
                    return stream.channel.lock(0L, Long.MAX_VALUE, false)
                } catch (e: IOException) {
                    val msg = e.message
                    // Only the deadlock message leads to a retry; any other IOException, or one
                    // with no message, is rethrown at once.
                    if (msg != null && msg.contains("Resource deadlock would occur")) {
                        kotlinx.coroutines.delay(delay)
                        delay *= 2
                        continue
                    } else {
                        throw e
                    }
                }
            }
            // One last attempt after the loop; any exception it raises, deadlock or not,
            // propagates to the caller.
            return stream.channel.lock(0L, Long.MAX_VALUE, false)
        }

        @JvmStatic
        fun readKeyCounts(holder: CursorHolder): ArrayList<SdkEvent?>? {
            val cursor = holder.cursor
            try {
                val list = ArrayList<SdkEvent?>()
                // moveToNext starts from the cursor's current position, so rows already passed
                // before the call are not read.
                while (cursor.moveToNext()) {
                    val key = holder.getString(cursor.getColumnIndexOrThrow("key"))
                    val count = holder.getInt(cursor.getColumnIndexOrThrow("count"))
                    list.add(SdkEvent(key, count))
                }
                return if (list.isEmpty()) null else list
            } finally {
                holder.close()
            }
        }
    }
}
