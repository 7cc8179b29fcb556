/*
 * Bundles several unrelated behaviours into one abstract base, and the constructor's kind decides
 * what the shared target field holds: a timeline window, a memoizing map, an event publisher, a
 * concurrent listener map, a subscription host or a bounded key deque. The playback methods cast
 * this to AudioPlayer and read its timeline, repeat mode and shuffle flag to pick the next or
 * previous window, clamp relative seeks and rebuild playback info after queue removal; they end in
 * the abstract seekTo or in a message to the internal player. The event methods send an event to a
 * publisher, to each listener key of a concurrent map or to a subscription host, logging each
 * failure. A method works only when target holds the type its kind implies, or its cast fails.
 */
package app.locale

import android.content.Context
import android.util.Pair
import app.analytics.AnalyticsComponent
import app.animation.KeyframedValue
import app.callbacks.EventCallback
import app.checks.Checks
import app.clock.ClockSource
import app.compose2.ItemLists
import app.eventbus.ErrorListener
import disposable.EventListener
import app.eventbus.EventSubscription
import disposable.SubscriptionDisposable
import app.eventhost.SubscriptionHost
import app.handlers.Handler
import app.handlers.HandlerFactory
import app.handlers.HandlerRegistry
import app.handlers.ResultHandler
import app.handlers.Wrapper
import app.hex.HexTable
import app.keyframes.KeyframeEntry
import app.log.Logger2
import app.registry.IBGLogger
import app.media.MediaItemFactory
import app.media.Player
import app.media.TimelineWindow
import app.mediautil.AudioTags
import app.mediautil.MessageHandler
import app.tasks8.AudioPlayer
import app.tasks8.PlayerHandler
import app.playback.PlaylistSnapshot
import app.pool.PoolKey
import app.rx.EventSource
import app.rxfunction.Subscriber
import app.rxobserver.ConsumerObserver
import app.rxsubject.Publisher
import com.instabug.featuresrequest.ui.custom.FeatureRequestCard
import java.util.ArrayDeque
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

/**
 * Callers pick the methods that match the instance's kind; a method that casts target to another
 * kind's type throws instead of doing nothing.
 */
abstract class BasePlayer : ComponentListener, KeyframedValue, Player, HandlerFactory {

    // Selects which of the behaviours below this instance provides and what [target] holds.
    @JvmField
    val kind: Int

    /**
     * The int-only constructor leaves this null for kinds outside 3 to 8, so kinds 1 and 2 need
     * the two-argument constructor. The playback methods use the kind-3 TimelineWindow as a
     * scratch object that getWindow overwrites on each call.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind to 0 and passes the service to Checks.notNull before storing it, so dispose can
     * cast target directly.
     */
    constructor(service: AnalyticsService) {
        this.kind = 0
        Checks.notNull(service)
        this.target = service
    }

    /**
     * Allocates a fresh target for kinds 3 to 8 only; any other kind leaves target null until
     * something assigns it.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            3 -> target = TimelineWindow()
            4 -> target = HashMap<Any?, Any?>()
            5 -> target = Publisher()
            6 -> target = ConcurrentHashMap<Any, Any>()
            7 -> target = SubscriptionHost(6)
            8 -> {
                val hexChars = HexTable.chars
                // The capacity of 20 matches the limit that addToQueue enforces.
                target = ArrayDeque<Any>(20)
            }
        }
    }

    /**
     * Seeks to the next window under the current shuffle setting, with repeat mode 1 treated as 0.
     * If no next window exists, a live, seekable current window is sought again, and every other
     * case only runs the thread check in flushPending.
     */
    fun seekToNext() {
        this as AudioPlayer
        // An empty timeline or ad playback skips navigation; flushPending only verifies the
        // application thread.
        if (this.getCurrentTimeline().isEmpty() || isPlayingAd()) {
            flushPending()
            return
        }
        val timeline = getCurrentTimeline()
        val nextIndex = if (timeline.isEmpty()) -1 else {
            val currentIndex = getCurrentWindowIndex()
            verifyApplicationThread()
            val mode = repeatMode
            // Repeating a single window does not count when looking for the next one.
            val effectiveMode = if (mode == 1) 0 else mode
            verifyApplicationThread()
            timeline.getNextWindowIndex(currentIndex, effectiveMode, shuffleModeEnabled)
        }
        // The next index is looked up again from a fresh timeline read before the seek target is
        // chosen.
        if (nextIndex != -1) {
            val currentTimeline = getCurrentTimeline()
            val nextWindowIndex = if (currentTimeline.isEmpty()) -1 else {
                val currentIndex = getCurrentWindowIndex()
                verifyApplicationThread()
                val mode = repeatMode
                val effectiveMode = if (mode == 1) 0 else mode
                verifyApplicationThread()
                currentTimeline.getNextWindowIndex(currentIndex, effectiveMode, shuffleModeEnabled)
            }
            if (nextWindowIndex == -1) {
                flushPending()
            } else if (nextWindowIndex == getCurrentWindowIndex()) {
                seekTo(getCurrentWindowIndex(), -9223372036854775807L, true)
            } else {
                seekTo(nextWindowIndex, -9223372036854775807L, false)
            }
        } else if (isCurrentWindowLive() && isCurrentWindowSeekable()) {
            // The position passed is the same constant that getDuration returns for an empty
            // timeline, so seekTo decides the position inside the window.
            seekTo(getCurrentWindowIndex(), -9223372036854775807L, false)
        } else {
            flushPending()
        }
    }

    /**
     * Adds positionMs to the current position and clamps the sum to the range from 0 to the
     * duration, always within the current window. Example: position 5000, offset 8000 and duration
     * 10000 give min(13000, 10000) = 10000; an offset of -9000 gives max(-4000, 0) = 0.
     */
    fun seekBy(windowIndex: Int, positionMs: Long) {
        this as AudioPlayer
        val seekPositionMs = getCurrentPosition() + positionMs
        verifyApplicationThread()
        // During an ad, the upper bound is the playing ad's duration taken from its period and
        // converted to milliseconds, not the content window's duration.
        val durationMs = if (isPlayingAd()) {
            val playbackInfo = this.playbackInfo
            val mediaPeriodId = playbackInfo.periodId
            playbackInfo.timeline.getPeriodByUid(mediaPeriodId.periodUid, period)
            AudioTags.toMillis(period.getAdDuration(mediaPeriodId.adGroupIndex, mediaPeriodId.adIndexInGroup))
        } else {
            getDuration()
        }
        // When the duration equals the empty-timeline constant from getDuration, only the lower
        // bound of 0 applies.
        val clampedPositionMs =
            if (durationMs != -9223372036854775807L) Math.min(seekPositionMs, durationMs) else seekPositionMs
        seekTo(getCurrentWindowIndex(), Math.max(clampedPositionMs, 0L), false)
    }

    /**
     * Moves back a window only if one exists and either the window is live and not seekable, or
     * the position is at most maxSeekToPreviousPosition; otherwise it restarts the current window
     * at 0. Example: with a limit of 3000, position 2500 goes to the previous window and position
     * 4000 restarts at 0.
     */
    fun seekToPrevious() {
        this as AudioPlayer
        if (this.getCurrentTimeline().isEmpty() || isPlayingAd()) {
            flushPending()
            return
        }
        val timeline = this.getCurrentTimeline()
        val previousIndex = if (timeline.isEmpty()) -1 else {
            val currentIndex = getCurrentWindowIndex()
            verifyApplicationThread()
            val mode = repeatMode
            val effectiveMode = if (mode == 1) 0 else mode
            verifyApplicationThread()
            timeline.getPreviousWindowIndex(currentIndex, effectiveMode, shuffleModeEnabled)
        }
        val hasPreviousWindow = previousIndex != -1
        // A live window that is not seekable always moves to the previous window, whatever the
        // current position is.
        if (isCurrentWindowLive() && !isCurrentWindowSeekable()) {
            if (hasPreviousWindow) {
                val currentTimeline = getCurrentTimeline()
                val previousWindowIndex = if (currentTimeline.isEmpty()) -1 else {
                    val currentIndex = getCurrentWindowIndex()
                    verifyApplicationThread()
                    val mode = repeatMode
                    val effectiveMode = if (mode == 1) 0 else mode
                    verifyApplicationThread()
                    currentTimeline.getPreviousWindowIndex(currentIndex, effectiveMode, shuffleModeEnabled)
                }
                if (previousWindowIndex == -1) {
                    flushPending()
                } else if (previousWindowIndex == getCurrentWindowIndex()) {
                    seekTo(getCurrentWindowIndex(), -9223372036854775807L, true)
                } else {
                    seekTo(previousWindowIndex, -9223372036854775807L, false)
                }
            } else {
                // A live, non-seekable window with no previous window stays where it is instead of
                // restarting at 0.
                flushPending()
            }
            return
        }
        // Live but seekable windows fall through to this position-based rule like ordinary
        // windows.
        if (hasPreviousWindow) {
            val currentPosition = getCurrentPosition()
            verifyApplicationThread()
            if (currentPosition <= this.maxSeekToPreviousPosition) {
                val currentTimeline = getCurrentTimeline()
                val previousWindowIndex = if (currentTimeline.isEmpty()) -1 else {
                    val currentIndex = getCurrentWindowIndex()
                    verifyApplicationThread()
                    val mode = repeatMode
                    val effectiveMode = if (mode == 1) 0 else mode
                    verifyApplicationThread()
                    currentTimeline.getPreviousWindowIndex(currentIndex, effectiveMode, shuffleModeEnabled)
                }
                if (previousWindowIndex == -1) {
                    flushPending()
                } else if (previousWindowIndex == getCurrentWindowIndex()) {
                    seekTo(getCurrentWindowIndex(), -9223372036854775807L, true)
                } else {
                    seekTo(previousWindowIndex, -9223372036854775807L, false)
                }
                return
            }
        }
        // Reached when there is no previous window or the position is past the limit.
        seekTo(getCurrentWindowIndex(), 0L, false)
    }

    /**
     * Wraps the single item in a list, turns each entry into a media source through the player's
     * factory and appends them all in one addMediaSources call. The thread check runs before any
     * source is created.
     */
    fun setMediaSources(mediaItem: MediaItemFactory) {
        val mediaItemList = ItemLists.of(mediaItem)
        this as AudioPlayer
        verifyApplicationThread()
        val mediaSources = ArrayList<Any?>()
        for (i in 0 until mediaItemList.count) {
            val item = mediaItemList.get(i) as MediaItemFactory
            mediaSources.add(mediaSourceFactory.createMediaSource(item))
        }
        addMediaSources(mediaSources)
    }

    /**
     * Needs a kind-5 instance. The consumer is paired with a new EventCallback(7) in the observer,
     * and that same observer is returned to the caller after it is subscribed.
     */
    fun subscribe(consumer: Subscriber): ConsumerObserver {
        val source: EventSource = this.target as Publisher
        val errorCallback = EventCallback(7)
        val observer = ConsumerObserver(consumer, errorCallback)
        source.subscribe(observer)
        return observer
    }

    /**
     * Needs a kind-7 instance. It stores one SubscriptionDisposable per listener in the host's
     * concurrent map, so later calls with the same listener return the stored one. If the insert
     * throws, the error is logged and the final non-null assertion throws when nothing was stored.
     */
    fun getOrCreateSubscriber(subscriber: EventListener): EventSubscription {
        val host = this.target as SubscriptionHost
        val subscribers = host.subscribers as ConcurrentHashMap<Any, Any>
        try {
            if (subscribers[subscriber] == null) {
                subscribers[subscriber] = SubscriptionDisposable(host, subscriber)
            }
        } catch (exception: Exception) {
            IBGLogger.logError(exception.message ?: "", "IBG-Core", exception)
        }
        return subscribers[subscriber]!! as EventSubscription
    }

    /**
     * Needs a kind-0 instance; ensureInitialized runs on the service's scheduler before that
     * scheduler's thread check.
     */
    fun dispose() {
        val scheduler = (this.target as AnalyticsService).scheduler
        AnalyticsService.ensureInitialized(scheduler)
        scheduler.checkThread()
    }

    override fun getMonitor(): MonitorComponent = throw NullPointerException()

    override fun getScheduler(): SchedulerComponent = throw NullPointerException()

    override fun getClock(): ClockSource = throw NullPointerException()

    override fun getContext(): Context = throw NullPointerException()

    override fun getAnalytics(): AnalyticsComponent = throw NullPointerException()

    override fun getList(): List<*> = this.target as List<*>

    /**
     * Counts the keyframe list as empty when it has no entries, or exactly one entry whose
     * isConstant is true. A single element that is not a KeyframeEntry fails the cast.
     */
    override fun isEmpty(): Boolean {
        val list = this.target as List<*>
        return list.isEmpty() || list.size == 1 && (list[0] as KeyframeEntry).isConstant()
    }

    /**
     * Passes i, the whole queue size, to removeMediaItemsInternal, works out where playback
     * continues in the resulting playlist, sends message 20 carrying i and the shuffle order to
     * the internal player's looper, then publishes the new playback info. An empty queue does
     * nothing.
     */
    fun reconcileQueue() {
        this as AudioPlayer
        verifyApplicationThread()
        var i = minOf(Int.MAX_VALUE, queue.size)
        if (queue.size > 0 && i != 0) {
            val playbackInfo = this.playbackInfo
            val currentWindowIndexInternal = getCurrentWindowIndexInternal(playbackInfo)
            val currentPositionInternal = getCurrentPositionInternal(playbackInfo)
            val timeline = playbackInfo.timeline
            val oldSize = queue.size
            // The change is counted as pending before the queue is modified.
            pendingOperations++
            removeMediaItemsInternal(i)
            val playlist = PlaylistSnapshot(queue, shuffleOrder)
            // If either timeline is empty, the old window and position are kept, unless the old
            // timeline had items and the new playlist has none; then index -1 and the
            // empty-timeline constant are passed.
            val newPosition: Pair<*, *> = if (timeline.isEmpty() || playlist.isEmpty()) {
                val dropReconciledPeriods = !timeline.isEmpty() && playlist.isEmpty()
                resolvePosition(
                    playlist,
                    if (dropReconciledPeriods) -1 else currentWindowIndexInternal,
                    if (dropReconciledPeriods) -9223372036854775807L else currentPositionInternal
                )
            } else {
                val oldPeriodId = timeline.getPeriodPosition(this.target as TimelineWindow, period,
                    currentWindowIndexInternal, AudioTags.toMicros(currentPositionInternal))
                // The old period still exists in the new playlist, so its resolved position is
                // reused unchanged.
                if (playlist.getIndexOfPeriod(oldPeriodId.first) != -1) {
                    oldPeriodId
                } else {
                    // Otherwise it asks for the period that follows the removed one under the
                    // current repeat and shuffle settings and moves to that window's default
                    // position; if none exists, it resolves with index -1.
                    val nextPeriodUid = PlayerHandler.resolveSubsequentPeriod(this.target as TimelineWindow,
                        period, repeatMode, shuffleModeEnabled, oldPeriodId.first, timeline, playlist)
                    if (nextPeriodUid != -1) {
                        val window = this.target as TimelineWindow
                        playlist.getWindow(nextPeriodUid, window, 0L)
                        resolvePosition(playlist, nextPeriodUid, AudioTags.toMillis(window.defaultPositionUs))
                    } else {
                        resolvePosition(playlist, -1, -9223372036854775807L)
                    }
                }
            }
            var newPlaybackInfo = buildPlaybackInfo(playbackInfo, playlist, newPosition)
            // Forces state 4 when the whole queue was removed and the old window index no longer
            // exists, unless the state is already 1 or 4. Example: clearing a 3-item queue while
            // at window 2 leaves 0 windows, so the state becomes 4.
            if (newPlaybackInfo.playbackState != 1 && newPlaybackInfo.playbackState != 4 && i > 0 && i == oldSize &&
                currentWindowIndexInternal >= newPlaybackInfo.timeline.getWindowCount()
            ) {
                newPlaybackInfo = AudioPlayer.withPlaybackState(newPlaybackInfo, 4)
            }
            val order = shuffleOrder
            val handler = internalPlayer.handler
            val messageHolder = MessageHandler.obtainMessageHolder()
            messageHolder.message = handler.looperHandler.obtainMessage(20, 0, i, order)
            messageHolder.send()
            // The third argument compares the new period uid with the one still held in
            // this.playbackInfo, which updatePlaybackInfo has not replaced yet.
            updatePlaybackInfo(newPlaybackInfo, 0,
                !newPlaybackInfo.periodId.periodUid.equals(this.playbackInfo.periodId.periodUid), 4,
                getPlaybackPosition(newPlaybackInfo), -1, false)
        }
    }

    /**
     * Needs kind 4. It holds the map lock across createValue, so each key is computed once and
     * other callers wait. A stored null is returned, not recomputed, because the check uses
     * containsKey rather than the value.
     */
    fun getOrCompute(key: Any?): Any? {
        val map = this.target as HashMap<Any?, Any?>
        return synchronized(map) {
            if (map.containsKey(key)) {
                map[key]
            } else {
                val value = createValue(key)
                map[key] = value
                value
            }
        }
    }

    /**
     * Needs the kind-3 TimelineWindow as scratch: the current window is written into it, and its
     * duration in microseconds is converted to milliseconds.
     */
    fun getDuration(): Long {
        this as AudioPlayer
        val currentTimeline = this.getCurrentTimeline()
        return if (currentTimeline.isEmpty()) -9223372036854775807L else
            AudioTags.toMillis(currentTimeline.getWindow(this.getCurrentWindowIndex(),
                this.target as TimelineWindow, 0L).durationUs)
    }

    fun flushPending() {
        (this as AudioPlayer).verifyApplicationThread()
    }

    /**
     * Kind 1 prints "values=" and then the elements, or an empty string for an empty list.
     * Example: elements a and b print as values=[a, b].
     */
    override fun toString(): String {
        when (kind) {
            1 -> {
                val builder = StringBuilder()
                val list = this.target as List<*>
                if (!list.isEmpty()) {
                    builder.append("values=")
                    builder.append(Arrays.toString(list.toTypedArray()))
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Each call builds a new Handler around the Wrapper held in target, with 2 as its second
     * argument.
     */
    override fun createHandler(registry: HandlerRegistry): ResultHandler = Handler(this.target as Wrapper, 2)

    /**
     * Reads the flag at rendererIndex from the current track selection state after the thread
     * check; the index must be valid for that state.
     */
    fun isTrackEnabled(rendererIndex: Int): Boolean {
        this as AudioPlayer
        verifyApplicationThread()
        return trackSelectionState.flags.states.get(rendererIndex)
    }

    /**
     * This check and the live and dynamic checks below return false for an empty timeline;
     * otherwise they read the current window through the shared scratch TimelineWindow.
     */
    fun isCurrentWindowSeekable(): Boolean {
        this as AudioPlayer
        val currentTimeline = this.getCurrentTimeline()
        return !currentTimeline.isEmpty() &&
            currentTimeline.getWindow(getCurrentWindowIndex(), this.target as TimelineWindow, 0L).seekable
    }

    fun isCurrentWindowLive(): Boolean {
        this as AudioPlayer
        val currentTimeline = this.getCurrentTimeline()
        return !currentTimeline.isEmpty() &&
            currentTimeline.getWindow(getCurrentWindowIndex(), this.target as TimelineWindow, 0L).isLive()
    }

    fun isCurrentWindowDynamic(): Boolean {
        this as AudioPlayer
        val currentTimeline = this.getCurrentTimeline()
        return !currentTimeline.isEmpty() &&
            currentTimeline.getWindow(getCurrentWindowIndex(), this.target as TimelineWindow, 0L).dynamic
    }

    /**
     * True only in playback state 3 while isPlaying holds and the suppression reason is 0.
     */
    fun isPlayingNow(): Boolean {
        this as AudioPlayer
        return if (getPlaybackState() != 3 || !isPlaying()) false else {
            verifyApplicationThread(); playbackInfo.suppressionReason == 0
        }
    }

    /**
     * Needs kind 8. Once the deque holds 20 keys, new keys are dropped and older ones are kept.
     */
    fun addToQueue(key: PoolKey) {
        val queue = this.target as ArrayDeque<Any>
        if (queue.size < 20) {
            queue.offer(key)
        }
    }

    /**
     * Kind 5 posts to the publisher. Kind 6 calls each listener key of the concurrent map and
     * catches each exception so the remaining listeners still run. Any other kind is treated as a
     * SubscriptionHost, so a kind-8 deque fails the cast.
     */
    fun dispatchEvent(event: Any?) {
        when (kind) {
            5 -> {
                try { (target as Publisher).onNext(event) }
                catch (t: Throwable) { Logger2.logError("IBG-Core", "Error while posting event: ${t.message}", t) }
            }
            6 -> {
                for (listener in (target as ConcurrentHashMap<EventListener, Any>).keys) {
                    try { listener.onEvent(event) }
                    catch (e: Exception) {
                        IBGLogger.logError(e.message ?: "", "IBG-Core", e)
                    }
                }
            }
            else -> { (target as SubscriptionHost).dispatchEvent(event) }
        }
    }

    fun notifyError(throwable: Throwable) {
        // Only keys that implement ErrorListener are notified; they are first copied into a list,
        // so listeners added during dispatch are not reached.
        val listeners = (this.target as ConcurrentHashMap<*, *>).keys.filterIsInstance<ErrorListener>()
        for (listener in listeners) {
            try { listener.onError(throwable) }
            catch (exception: Exception) { IBGLogger.logError(exception.message ?: "", "IBG-Core", exception) }
        }
    }

    abstract fun getDescription(): String
    /**
     * Called by getOrCompute under the map lock for each missing key; its result, null included,
     * is stored and returned.
     */
    abstract fun createValue(key: Any?): Any?

    abstract fun seekTo(windowIndex: Int, positionMs: Long, repeatCurrent: Boolean)
    abstract fun handleResult(card: FeatureRequestCard)
}
