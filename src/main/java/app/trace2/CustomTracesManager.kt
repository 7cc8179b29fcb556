/*
 * Stores, lists, prunes and deletes custom traces kept in diagnostics_custom_traces, with
 * key/value attributes read from custom_traces_attributes. The constructor takes both database
 * helpers from a weakly referenced cache on TracesManagerProvider, so managers built while a
 * helper is still strongly held reuse it. startTrace inserts a row through the database executor
 * and then trims the table to the configured trace limit. getAllTraces reads every row and then
 * runs one attribute query per trace, while the two delete methods match rows by name, or by name,
 * start time and duration, and delete them inside a transaction.
 */
package app.trace2

import logging.Logger2
import app.lifecycle2.MultiHolder
import app.support2.FeatureFlags
import app.support2.booleanToInt
import app.executor.MonitoredExecutor
import app.trace3.CustomTrace
import com.google.android.gms.internal.measurement.r4_2
import java.lang.ref.WeakReference
import query.QueryArg
import traces.TracesManagerProvider

/**
 * These fields keep both helpers strongly reachable while this manager is referenced, so the weak
 * cache entries stay alive that long.
 */
internal class CustomTracesManager {
    val tracesDbHelper: TracesDbHelper
    val attributesDbHelper: AttributesDbHelper

    /**
     * Each lookup locks on TracesManagerProvider, so two managers built at once cannot each create
     * and cache a separate helper for the same key.
     */
    init {
        // Reuse the cached helper while it is still alive, otherwise create and cache a new one
        val tracesDbHelper = run {
            synchronized(TracesManagerProvider) {
                val weakCache = TracesManagerProvider.weakCache
                val instance: TracesDbHelper?
                val reference = weakCache.get("TracesDBHelper")

                // A missing key, a cleared weak reference or a cached value of another type all
                // yield null here, which leads to a new helper being created and cached.
                instance = reference?.get() as? TracesDbHelper

                when (instance) {
                    null -> {
                        val instance = TracesDbHelperImpl().also {
                            weakCache["TracesDBHelper"] = WeakReference(it)
                        }

                        instance
                    }

                    else -> instance
                }
            }
        }

        this.tracesDbHelper = tracesDbHelper

        val attributesDbHelper = run {
            synchronized(TracesManagerProvider) {
                val weakCache = TracesManagerProvider.weakCache
                val instance: AttributesDbHelper?
                val reference = weakCache.get("AttributesDBHelper")

                instance = reference?.get() as? AttributesDbHelper

                when (instance) {
                    null -> {
                        val instance = AttributesDbHelper().also {
                            weakCache["AttributesDBHelper"] = WeakReference(it)
                        }

                        instance
                    }

                    else -> instance
                }
            }
        }

        this.attributesDbHelper = attributesDbHelper
    }

    /**
     * Looks up each trace's row id by exact name, start time and duration, keeps only the ids
     * found, then deletes by id. When several rows match, only the first row's id is taken.
     * Example: two traces, one with no matching row, give one id and one delete.
     */
    fun deleteTraces(customTraces: MutableList<CustomTrace>) {
        val traceIds = mutableListOf<Long>()

        // The cast throws ClassCastException if the cached helper is a TracesDbHelper other than
        // TracesDbHelperImpl.
        val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl

        for (customTrace in customTraces) {
            val customTraceId = run {
                val selectionQueryArgs = listOf(
                    QueryArg(customTrace.name, true),
                    QueryArg(customTrace.startTime.toString(), true),
                    QueryArg(customTrace.duration.toString(), true)
                )

                val queryCursor = tracesDbHelper.database.query(
                    "diagnostics_custom_traces",
                    arrayOf("trace_id"),
                    "name = ? AND start_time = ? AND duration = ?",
                    selectionQueryArgs
                )

                queryCursor
                    ?.use { c ->
                        val cursor = c.cursor

                        // -1 marks both a null cursor and an empty result, and is filtered out
                        // below.
                        when (cursor.moveToFirst()) {
                            true -> c.getLong(cursor.getColumnIndex("trace_id"))
                            false -> -1L
                        }
                    }
                    ?: -1L
            }

            if (customTraceId != -1L) {
                traceIds.add(customTraceId)
            }
        }

        // With no ids found, no transaction is opened at all.
        when (traceIds.isNotEmpty()) {
            true -> {
                val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl
                val db = tracesDbHelper.database
                db.beginTransaction()

                for (traceId in traceIds) {
                    val whereQueryArgs = listOf(QueryArg(traceId.toString(), true))

                    db.delete(
                        "diagnostics_custom_traces",
                        "trace_id = ?",
                        whereQueryArgs
                    )
                }

                db.endTransaction()
            }

            false -> {}
        }
    }

    /**
     * Deletes every row whose name equals one of the given names. Empty or whitespace-only names
     * are skipped, and if none remain no transaction is opened.
     */
    fun deleteTracesByName(names: Array<out String>) {
        val names2 = names.toList()
        val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl
        val db = tracesDbHelper.database
        val nonEmptyNames = mutableListOf<String>()

        for (name in names2) {
            if (!name.isBlank()) {
                nonEmptyNames += name
            }
        }

        when (nonEmptyNames.isNotEmpty()) {
            true -> {
                db.beginTransaction()

                for (name in nonEmptyNames) {
                    val whereQueryArgs = listOf(QueryArg(name, true))
                    db.delete("diagnostics_custom_traces", "name = ?", whereQueryArgs)
                }

                db.endTransaction()
            }

            else -> {}
        }
    }

    /**
     * Returns all stored traces with their attributes, or an empty list if the first query gives a
     * null cursor. Each trace needs its own attribute query, so N traces cost N + 1 queries.
     */
    fun getAllTraces(): ArrayList<CustomTrace> {
        val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl
        val db = tracesDbHelper.database
        val tracesList = arrayListOf<CustomTrace>()
        val queryCursor = db.query(
            "diagnostics_custom_traces",
            null,
            null,
            null
        )

        queryCursor?.use { c ->

            while (true) {
                val next = run {
                    val cursor = c.cursor
                    val b = cursor.moveToNext()
                    b
                }

                when (next) {
                    true -> {
                        val cursor = c.cursor

                        val traceId = c.getLong(cursor.getColumnIndex("trace_id"))
                        val traceName = c.getString(cursor.getColumnIndex("name"))
                        val customTraceStartTime = c.getLong(cursor.getColumnIndex("start_time"))
                        val duration = c.getLong(cursor.getColumnIndex("duration"))
                        // Background flags are stored as integers, and only the value 1 reads as
                        // true.
                        val startedInBackground = c.getInt(cursor.getColumnIndex("started_on_bg")) == 1
                        val endedInBackground = c.getInt(cursor.getColumnIndex("ended_on_bg")) == 1

                        // The last constructor argument is always 0 here, and attributes are
                        // filled in only after this cursor is closed.
                        val customTrace = CustomTrace(
                            traceId,
                            traceName,
                            duration,
                            startedInBackground,
                            endedInBackground,
                            customTraceStartTime,
                            0
                        )

                        tracesList.add(customTrace)
                    }

                    false -> break
                }
            }

        }

        for (customTrace in tracesList) {
            val attributesDbHelper = this.attributesDbHelper
            val attributes = HashMap<String, String>()
            val whereQueryArgs = listOf(QueryArg(customTrace.id.toString(), true))
            val attributesCursor = attributesDbHelper.database.query(
                "custom_traces_attributes",
                null,
                "trace_id = ?",
                whereQueryArgs
            )

            attributesCursor?.use { c ->
                val cursor = c.cursor

                while (cursor.moveToNext()) {
                    val key = c.getString(cursor.getColumnIndex("attribute_key"))
                    val value = c.getString(cursor.getColumnIndex("attribute_value"))
                    // If a key appears in several rows for one trace, the later row's value
                    // overwrites the earlier one.
                    attributes[key] = value
                }
            }

            customTrace.attributes = attributes
        }

        return tracesList
    }

    /**
     * Inserts one trace row through the database executor, then deletes the oldest rows beyond
     * FeatureFlags.tracesLimit, but only when the insert yields an id.
     */
    fun startTrace(
        traceName: String,
        startTime: Long,
        duration: Long,
        inBackground: Boolean
    ) {
        val permanentLog = HashMap<String, String>()
        TracesManagerProvider.getTracesManager()
        val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl
        val db = tracesDbHelper.database
        val contentValues = r4_2(6).apply {
            w("name", traceName, true)
            v("start_time", startTime, true)
            u("started_on_bg", inBackground.booleanToInt(), true)
            u("ended_on_bg", inBackground.booleanToInt(), true)
            v("duration", duration, true)
        }

        val callable = MultiHolder(
            9,
            db,
            contentValues
        )

        // The executor's result is cast to Long?, and a null result becomes -1, which skips the
        // pruning step below.
        val customTraceId = (db.executor as MonitoredExecutor).submit(callable) as Long? ?: -1L

        Logger2.log(
            "IBG-Core",
            "Started custom trace $traceName with id: $customTraceId"
        )

        when (customTraceId) {
            -1L -> {}

            else -> {
                val traceLimit = FeatureFlags
                    .getInstance()
                    .tracesLimit
                val tracesDbHelper = this.tracesDbHelper as TracesDbHelperImpl
                val db = tracesDbHelper.database

                // The first argument fills LIMIT and the second OFFSET. LIMIT -1 means no upper
                // bound in SQLite, so the subquery skips the traceLimit newest rowids and selects
                // all older ones. Example: with a limit of 3 and rowids 1 to 5, rows 5, 4 and 3
                // stay and rows 1 and 2 are deleted.
                val traceWhereQueryArgs = mutableListOf<QueryArg>().also { list ->

                    list += QueryArg("-1", true)
                    list += QueryArg(traceLimit.toString(), true)
                }

                // Keep only the newest traces up to the configured limit
                db.delete(
                    "diagnostics_custom_traces",
                    "rowid IN (SELECT rowid FROM diagnostics_custom_traces ORDER BY rowid DESC LIMIT ? OFFSET ?)",
                    traceWhereQueryArgs
                )
            }
        }
    }
}
