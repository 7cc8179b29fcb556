/*
 * Packs two untyped values, a long amount and an integer kind into one object that serves five
 * unrelated interfaces, each method casting first and second to the types it needs. apply counts
 * dropped events per source and reason in SQLite, execute stores a time offset by amount for a
 * target, onAvailable reports through a provider, attach puts a millisecond timeout on a future,
 * and run writes or reads a long preference. Only the method matching what the caller stored will
 * work; any other fails at its first cast.
 */
package app.logging

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.prefs.PrefsEditor
import app.prefs.PrefsReaderHolder
import com.google.common.util.concurrent.ListenableFuture
import actions.TaggedRunnable
import completion.CompletionSupport
import cursors.CursorReader
import deferred.Provider
import deferred.ProviderCallback
import drops.Reason
import executors.ExecutorHolder
import futures.FutureCompleter
import futures.FutureResolver
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import payloads.Payload
import reporting.Reporter
import scheduling.Task
import targets.EventTarget
import tasks.Operation
import time.Clock
import timeouts.TimeoutRunnable
import uploading.UploadScheduler

class MultiTaskAction : DatabaseFunction, Operation, FutureResolver, ProviderCallback, Task {
    /**
     * Only run reads kind, where 1 selects writing and every other value selects reading.
     */
    @JvmField val kind: Int
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val amount: Long

    constructor(first: Any?, second: Any?, amount: Long, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.amount = amount
    }

    override fun apply(input: Any?): Any? {
        val args = arrayOfNulls<String>(2)
        val logSource = first as String
        args[0] = logSource
        val reason = second as Reason
        val database = input as SQLiteDatabase
        args[1] = reason.number.toString()
        // exists is true when a row already holds this source and reason pair, which chooses
        // between inserting and incrementing below.
        val exists = SqliteEventStore.readCursor(
            database.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args),
            CursorReader(7)
        ) as Boolean
        val count = amount
        // With amount 3 and no row, a row with count 3 is inserted; if the row already holds 5,
        // the update makes it 8.
        if (!exists) {
            val values = ContentValues()
            values.put("log_source", logSource)
            values.put("reason", reason.number)
            values.put("events_dropped_count", count)
            database.insert("log_event_dropped", null, values)
        } else {
            // The count is a number, so adding it to the statement text is safe.
            database.execSQL(
                "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count +
                        " WHERE log_source = ? AND reason = ?",
                arrayOf<Any>(logSource, reason.number.toString())
            )
        }
        return null
    }

    override fun execute(): Any? {
        val scheduler = first as UploadScheduler
        val target = second as EventTarget
        val store = scheduler.store as EventStore
        // The stored time is the clock's now plus amount, so now 1000 and amount 500 record 1500
        // for the target.
        val time = (scheduler.clock as Clock).now() + amount
        val sqliteStore = store as SqliteEventStore
        sqliteStore.perform(RecordTimeOperation(time, target))
        return null
    }

    override fun onAvailable(provider: Provider) {
        val key = first as String
        val payload = second as Payload
        (provider.get() as Reporter).report(key, amount, payload)
    }

    override fun attach(completer: FutureCompleter): Any? {
        val future = first as ListenableFuture<*>
        val executor = second as ScheduledExecutorService
        // Completion is linked to the completer before the done check, so an already finished
        // future still resolves it without a timeout.
        CompletionSupport.propagate(future, completer)
        if (!future.isDone) {
            val delay = amount
            val timeout: ScheduledFuture<*> =
                executor.schedule(TimeoutRunnable(completer, future, delay), delay, TimeUnit.MILLISECONDS)
            future.addListener(TaggedRunnable(timeout, 25), ExecutorHolder.get())
        }
        return "TimeoutFuture[$future]"
    }

    // Kind 1 writes the long value under the key; any other kind reads it, with the amount as default.
    override fun run(): Any? {
        when (kind) {
            1 -> {
                val editor = second as PrefsEditor
                val key = first as String
                editor.prefsEditor.putLong(key, amount)
                return editor
            }
            else -> {
                val reader = second as PrefsReaderHolder
                val key = first as String
                // Returns amount when the key is absent.
                return reader.preferences.getLong(key, amount)
            }
        }
    }

    // Takes the target first and the key second, the reverse of the general constructor.
    constructor(target: Any?, key: String, amount: Long, kind: Int) {
        this.kind = kind
        second = target
        first = key
        this.amount = amount
    }

    /**
     * Sets kind to 4 and keeps the key, count and payload that onAvailable passes to the reporter.
     */
    constructor(key: String, amount: Long, payload: Payload) {
        kind = 4
        first = key
        this.amount = amount
        second = payload
    }
}
