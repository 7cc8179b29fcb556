// Library-internal kinds of the merged class ObjectHolder, moved out of ObjectHolder.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.feedback2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import androidx.lifecycle.w0_2
import app.bridge.ButtonClickListener
import app.core4.CrashRuntime
import app.core6.AppDispatcher
import app.core6.ColorConstants
import app.crash.PrefCollectorStateD
import app.database.DatabaseHelper
import app.datasource.CommentsAdapter
import app.datasource.DialogHostFragmentB
import app.datasource.FetcherFactory
import app.datasource.GameViewModel
import app.di2.ServiceLocator
import app.dispatch.DispatchTask
import app.events.FileSelector
import app.imageload.BaseSurveyFragment
import app.imageload.SourceFetchGenerator
import app.inbox.InboxActionLambda
import app.reporting.ReportSettings
import app.quavitro.MultiRoleHandler
import app.spans.ButtonClickListener2
import app.spans.CouponClickListener
import app.spans.FinePrintClickListener
import app.spans.NotificationItemBinding
import app.support2.ErrorParser
import app.task2.Producer
import app.tasks7.VideoTrimTask
import app.toolbar.ActionClickListener
import app.toolbar.ToolbarBinding
import app.types.ApiCall
import app.types.ComponentListener
import app.types.ComponentResult
import com.bumptech.glide.load.data.c_2
import com.google.android.gms.internal.measurement.r4_2

// ObjectHolder.kt, first-commit lines 73-140:

    companion object {
        // Created lazily under the companion lock. Stays null while no app context exists.
        // initInstance takes the same reentrant lock.
        var instance: ObjectHolder? = null
            @Synchronized get() {
                if (field == null && AppDispatcher.getAppContext() != null) {
                    initInstance(AppDispatcher.getAppContext())
                }
                return field
            }

        @Synchronized
        fun initInstance(context: Context) {
            val sharedPreferences = ServiceLocator.getSharedPref(context, "instabug_bug_reporting")
            // Kind 0: first holds the preferences, and second holds an editor for them.
            val obj = ObjectHolder(0, false)
            obj.first = sharedPreferences
            if (sharedPreferences != null) {
                // Without preferences, second stays null.
                obj.second = sharedPreferences.edit()
            }
            instance = obj
        }

        // Kind 2 goes through the swapping constructor. first ends up as CharFilters.DEFAULT and
        // second as the MultiRoleHandler that splitText reads.
        fun createForChar(char: Char): ObjectHolder {
            val matcher = app.text.FileTask(char)
            return ObjectHolder(
                2,
                MultiRoleHandler(matcher, 4),
                app.text.CharFilters.DEFAULT,
                false
            )
        }
    }

    /**
     * Kind 7: first is the camera id, and second is an insertion-ordered map from use-case name to
     * attach info. The use-case methods below rely on both.
     */
    constructor(cameraId: String) : this(7, cameraId, LinkedHashMap<String, UseCaseAttachInfo>())
    /**
     * Kind 20, read by buildFetcher. Storing applicationContext avoids keeping a shorter-lived
     * context alive.
     */
    constructor(context: Context) : this(
        20,
        context.applicationContext,
        DialogHostFragmentB()
    )

    /**
     * Kind 8 gets two FileTasks. Every other kind gets two empty maps.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            8 -> {
                first = app.curve.FileTask()
                second = app.curve.FileTask()
            }
            else -> {
                first = LinkedHashMap<Any, Any>()
                second = LinkedHashMap<Any, Any>()
            }
        }
    }

// ObjectHolder.kt, first-commit lines 162-221:
    }

    /**
     * Drops the failure unless this load data is still, by identity, the generator's current one.
     * This keeps a superseded load from reporting.
     */
    override fun b(e: Exception) {
        val generator = second as SourceFetchGenerator
        val loadData = first as ButtonClickListener
        if (generator.loadingData == null || generator.loadingData !== loadData) {
            return
        }
        val currentGenerator = second as SourceFetchGenerator
        val currentLoadData = first as ButtonClickListener
        currentGenerator.callback.onFetchFailed(
            currentGenerator.originalKey,
            e,
            currentLoadData.fetcher,
            currentLoadData.fetcher.d()
        )
    }

    override fun getSpanHolder(): ButtonClickListener2? {
        return first as ButtonClickListener2?
    }

    override fun buildFetcher(): CommentsAdapter {
        val context = first as Context
        val dialogHostFragmentB = second as DialogHostFragmentB
        return GameViewModel(context, dialogHostFragmentB.create())
    }

    override fun f(e: Any?) {
        val generator = second as SourceFetchGenerator
        val loadData = first as ButtonClickListener
        if (generator.loadingData == null || generator.loadingData !== loadData) {
            return
        }
        val currentGenerator = second as SourceFetchGenerator
        val currentLoadData = first as ButtonClickListener
        val cacheStrategy = currentGenerator.helper.cacheStrategy
        // Null data, or a source the strategy won't cache, is delivered at once. Otherwise the
        // data is parked in dataToCache and the callback reschedules.
        if (e == null || !cacheStrategy.isDataCacheable(currentLoadData.fetcher.d())) {
            currentGenerator.callback.onFetchReady(
                currentLoadData.sourceKey,
                e,
                currentLoadData.fetcher,
                currentLoadData.fetcher.d(),
                currentGenerator.originalKey
            )
        } else {
            currentGenerator.dataToCache = e
            currentGenerator.callback.reschedule(BaseSurveyFragment.SWITCH_TO_SOURCE_SERVICE)
        }
    }

    override fun combine(listener: ActionClickListener, obj: Any?): Any? {
        val f1 = first as Function2<ActionClickListener, Any?, Any?>
        return f1.invoke(listener, obj)

// ObjectHolder.kt, first-commit lines 303-313:

    override fun filter(
        sequence: CharSequence,
        start: Int,
        end: Int,
        metadata: FinePrintClickListener
    ): Boolean {
        val flags = metadata.flags
        // With flag bit 4 set, no span is added, yet the sequence is still accepted.
        if ((flags and 4) > 0) {
            return true

// ObjectHolder.kt, first-commit lines 315-517:
        // The span holder is created once, on the first match. A Spannable input is reused;
        // anything else is copied into a SpannableString.
        if (first == null) {
            val spNew = if (sequence is Spannable) {
                sequence
            } else {
                SpannableString(sequence)
            }
            first = ButtonClickListener2(spNew)
        }
        val couponClickListener = CouponClickListener(metadata)
        val spanHolder = getSpanHolder()
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays outside
        // the span.
        spanHolder!!.setSpan(couponClickListener, start, end, 33)
        return true
    }

    fun updateReportSettings() {
        CrashRuntime.getInstance()
        val binding = first as app.reporting.InboxFragmentBinding
        val settings = ReportSettings()
        settings.secondary = binding.secondary
        settings.primary = binding.primary
        settings.selection = app.files.FileSelector.select()
        CrashRuntime.applySettings(settings)
        if (VideoTrimTask.getInstance() != null) {
            VideoTrimTask.getInstance().setActive(false)
        }
        ColorConstants.getInstance().enabled = false
        ColorConstants.getInstance().update()
    }

    /**
     * An existing file is left as is. An IOException is only logged.
     */
    fun createMarkerFile() {
        val name = first as String
        try {
            File(
                (second as PrefCollectorStateD).directory as File,
                name
            ).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e)
        }
    }

    fun postOnHandler(item: FileSelector) {
        synchronized(item) {}
        // With no handler, nothing is posted.
        val handler = first as Handler?
        handler?.post(DispatchTask(11, this, item))
    }

    /**
     * Counts entries that are both active and attached. getAllUseCases requires only attached. The
     * log lists names in map insertion order.
     */
    fun getActiveUseCases(): ConfigBuilder {
        val builder = ConfigBuilder()
        val arrayList = ArrayList<String>()
        val entrySet = (second as LinkedHashMap<String, UseCaseAttachInfo>).entries
        for (entry in entrySet) {
            val value = entry.value
            if (value.active && value.attached) {
                val key = entry.key
                builder.add(value.sessionConfig)
                arrayList.add(key)
            }
        }
        Logger2.debug(
            "UseCaseAttachState",
            "Active and attached use case: $arrayList for camera: ${first as String}"
        )
        return builder
    }

    /**
     * Returns a read-only snapshot, so later map changes do not show through.
     */
    fun getActiveCameraSurfaces(): Collection<SessionConfig> {
        val arrayList = ArrayList<SessionConfig>()
        val iterator = (second as LinkedHashMap<String, UseCaseAttachInfo>).entries.iterator()
        while (iterator.hasNext()) {
            val v = iterator.next().value
            if (v.attached) {
                arrayList.add(v.sessionConfig)
            }
        }
        return Collections.unmodifiableCollection(arrayList)
    }

    fun getActiveStreamIds(): Collection<Any?> {
        val arrayList = ArrayList<Any?>()
        val entrySet = (second as LinkedHashMap<String, UseCaseAttachInfo>).entries
        for (entry in entrySet) {
            if (entry.value.attached) {
                arrayList.add(entry.value.useCaseConfig)
            }
        }
        return Collections.unmodifiableCollection(arrayList)
    }

    fun getAllUseCases(): ConfigBuilder {
        val builder = ConfigBuilder()
        val arrayList = ArrayList<String>()
        val entrySet = (second as LinkedHashMap<String, UseCaseAttachInfo>).entries
        for (entry in entrySet) {
            val value = entry.value
            if (value.attached) {
                builder.add(value.sessionConfig)
                arrayList.add(entry.key)
            }
        }
        Logger2.debug(
            "UseCaseAttachState",
            "All use case: $arrayList for camera: ${first as String}"
        )
        return builder
    }

    /**
     * Returns the attached flag. An unknown name gives false.
     */
    fun isUseCaseActive(s: String): Boolean {
        val map = second as LinkedHashMap<String, UseCaseAttachInfo>
        if (!map.containsKey(s)) {
            return false
        }
        return map[s]!!.attached
    }

    fun splitText(sequence: CharSequence): List<String> {
        val iterator = app.text.ColorConstants(
            second as MultiRoleHandler,
            this,
            sequence
        )
        val arrayList = ArrayList<String>()
        while (iterator.hasNext()) {
            arrayList.add(iterator.next() as String)
        }
        return Collections.unmodifiableList(arrayList)
    }

    /**
     * Replaces only names already in the map and ignores unknown ones. The old attached and active
     * flags carry over, so new configs leave the state unchanged.
     */
    fun updateUseCase(
        s: String,
        sessionConfig: SessionConfig,
        useCaseConfig: RedeemReviewContinuation,
        spec: InboxFragmentBinding,
        list: List<*>
    ) {
        val map = second as LinkedHashMap<String, UseCaseAttachInfo>
        if (!map.containsKey(s)) {
            return
        }
        val obj = UseCaseAttachInfo(sessionConfig, useCaseConfig, spec, list)
        val curVar = map[s]!!
        obj.attached = curVar.attached
        obj.active = curVar.active
        map[s] = obj
    }

    override fun run(): Any {
        val database = second as DatabaseHelper
        // open() runs outside the try, so its exceptions reach the caller.
        database.open()
        try {
            if (database.isInitialized()) {
                // Conflict algorithm 4 is CONFLICT_IGNORE. A conflicting row is skipped and -1 is
                // returned instead of a row id.
                return (database.db as SQLiteDatabase?)!!.insertWithOnConflict(
                    "non_fatal_occurrence",
                    null,
                    (first as r4_2).A(),
                    4
                )
            }
            // Logged, then falls through to -1.
            database.logError("DB insertion with on conflict failed database is not initialized")
        } catch (e: Exception) {
            database.logError(
                LogFormat.describeException(
                    e, StringBuilder("DB insertion with on conflict failed: "), e, 0,
                    "DB insertion with on conflict failed due to: "
                ).append(e.message).append(e.stackTrace.contentToString()).toString()
            )
        } catch (e: OutOfMemoryError) {
            database.logError(
                LogFormat.describeError(
                    e, StringBuilder("DB insertion with on conflict failed: "), e, 0,
                    "DB insertion with on conflict failed due to: "
                ).append(e.message).append(e.stackTrace.contentToString()).toString()
            )
        }
        return -1L
    }
}
