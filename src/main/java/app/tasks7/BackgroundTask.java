/*
 * Runs one of nine pieces of work, chosen by an integer code fixed at construction, on a target
 * object cast to the type that branch expects. The branches cover these jobs: syncing chats with a
 * server, stepping an indeterminate progress animation, settling a ViewPager, and deleting
 * inactive users from a local table. The rest replay a hover event, start a tracked session and
 * notify listeners, step an auto-scrolling list, finish a feedback submission, and load a bitmap
 * for a selected file. The hover and auto-scroll branches pass this same instance back to a
 * handler or view, so type and target must not change after construction.
 */
package app.tasks7;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import ui.HostActivity;

import com.instabug.apm.APMPlugin;
import com.instabug.bug.view.InstabugThanksActivity;
import com.instabug.featuresrequest.ui.custom.q_2;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import id.FileTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import comments.CommentsAdapter;

import app.tasks6.TaskRunnable;

import widgets.CountryCodes;

import chats.ChatConversation;
import chats.ChatMessage;
import chats.MessageState;

import org.json.JSONException;

import app.support2.ChatTimeStore;
import support.NetworkState;

import app.core7.DiagnosticsLogger;

import viewcompat.ViewCompatState;

import bitmaps.BitmapUtils;

import app.task3.HoverHandler;

import messages.FileSelector;

import logging.Logger2;

import logs.AppLog;

import app.bugreport3.ServiceAdapter;

import requests.RequestAttachments;

import persistence.DatabaseHelper;

import database.DatabaseConnector;

import errors.IteratorErrors;

import app.core4.CrashRuntime;
import app.core4.PipelineHolder;

import app.core.Holder;

import records.SessionRecord;

import info.SessionInfo;

import operations.FirstSessionLookup;
import operations.StartSessionOperation;

import app.media.SessionListener;
import app.media.BitmapReadyCallback;
import app.media.SessionStoreLimiter;

import apm.core.ServiceLocator;

import rm.AppStateProvider;

import app.feedback2.FeedbackManager;

import config.ConfigProvider;

import app.quavitro.MultiRoleHandler;

import app.callback2.ErrorCallback;

import users.InactiveUserCleaner;
import users.UserRow;

import autoscroll.ListAutoScroller;
import autoscroll.ScrollRamp;

import feedback.FeedbackSubmitFragment;

import attachments.AttachmentType;

/**
 * A target whose runtime class does not match the branch picked by type makes run throw
 * ClassCastException at the first cast.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Codes 0 to 7 select named branches, and every other value, negative ones included, falls
     * through to the bitmap-loading default branch.
     */
    public final int type;
    public final Object target;

    public BackgroundTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                // The target pairs a VideoTrimTask with a weak reference to a Context, so this
                // queued task does not keep a finished context alive.
                TaskRunnable taskRunnable = (TaskRunnable) obj;
                VideoTrimTask videoTrimTask = (VideoTrimTask) taskRunnable.target;
                WeakReference weakReference = (WeakReference) taskRunnable.payload;
                // When the context is already gone, the callback gets the locally stored chat
                // snapshot instead of a network sync, and any exception from it is logged, not
                // thrown.
                if (weakReference == null || weakReference.get() == null) {
                    try {
                        ((MultiRoleHandler) videoTrimTask.callback).accept(ChatTimeStore.snapshot());
                        return;
                    } catch (Exception e) {
                        DiagnosticsLogger.logError(e, new StringBuilder("Exception was occurred,"), "IBG-BR");
                        return;
                    }
                }
                Context context = (Context) weakReference.get();
                MultiRoleHandler multiRoleHandler = (MultiRoleHandler) videoTrimTask.callback;
                // Offline devices take the same fallback as a lost context: log, hand the snapshot
                // to the callback, and stop.
                if (!NetworkState.isConnected()) {
                    Logger2.info("IBG-BR", "Can't sync chats because device is offline");
                    try {
                        multiRoleHandler.accept(ChatTimeStore.snapshot());
                        return;
                    } catch (Exception e) {
                        DiagnosticsLogger.logError(e, new StringBuilder("Syncing chats got error: "), "IBG-BR");
                        return;
                    }
                }
                try {
                    // The calls below may throw JSONException without declaring it.
                    if (false) {
                        throw (JSONException) null;
                    }
                    // The syncing flag is raised before the request, and the task, context,
                    // handler and cached list are all handed on to the callback object built
                    // below.
                    videoTrimTask.syncing = true;
                    CrashRuntime crashRuntime = CrashRuntime.getInstance();
                    crashRuntime.getClass();
                    List cachedList = CrashRuntime.getCachedList();
                    ServiceAdapter serviceAdapter = ServiceAdapter.getInstance();
                    long lastSyncTime = RequestAttachments.getLastSyncTime();
                    CommentsAdapter chatsCache = RequestAttachments.getChatsCache();
                    // Counts the messages that are already synced.
                    int syncedCount = 0;
                    // A null cache leaves the count at zero; with two conversations holding 3 and
                    // 1 SYNCED messages, 4 is sent.
                    if (chatsCache != null) {
                        for (Object conversation : chatsCache.getChats()) {
                            for (Object message : ((ChatConversation) conversation).messages) {
                                if (((ChatMessage) message).state.equals(MessageState.SYNCED)) {
                                    syncedCount++;
                                }
                            }
                        }
                    }
                    CrashRuntime.getInstance().getClass();
                    // This branch returns right after handing the request to the service adapter,
                    // and the outcome is delivered to the callback object built here.
                    serviceAdapter.syncChats(lastSyncTime, syncedCount, CrashRuntime.getSyncPayload(), new q_2(videoTrimTask, context, multiRoleHandler, cachedList, 20));
                    return;
                } catch (JSONException unused) {
                    videoTrimTask.onSyncFailed(multiRoleHandler);
                    return;
                }
            case 1:
                // Only indeterminate mode does anything; otherwise the branch returns without
                // scheduling or animating.
                CircularProgressBar circularProgressBar = (CircularProgressBar) obj;
                if (circularProgressBar.getIndeterminateMode()) {
                    Handler handler = circularProgressBar.b;
                    if (handler != null) {
                        // Posting the next step 1500 ms later keeps the cycle repeating for as
                        // long as the bar holds a handler.
                        handler.postDelayed(circularProgressBar.N0, 1500L);
                    }
                    // The same test picks both direction and end value: when it holds the bar
                    // turns TO_LEFT and animates to 0, otherwise TO_RIGHT toward the maximum.
                    CircularProgressBar.b_2 direction = CircularProgressBar.e(circularProgressBar.L0) ? CircularProgressBar.b_2.TO_LEFT : CircularProgressBar.b_2.TO_RIGHT;
                    CircularProgressBar.a(circularProgressBar, direction);
                    if (CircularProgressBar.e(circularProgressBar.L0)) {
                        CircularProgressBar.h(circularProgressBar, 0.0f, 12);
                        return;
                    } else {
                        CircularProgressBar.h(circularProgressBar, circularProgressBar.getProgressMax(), 12);
                        return;
                    }
                }
                return;
            case 2:
                ViewPager viewPager = (ViewPager) obj;
                // Scroll state 0 is the idle state, set before the follow-up call on the pager.
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            case 3:
                // Deletes users whose last_seen is older than each cleaner's limit.
                Iterator cleanerIterator = ((FileTask) obj).cleaners.iterator();
                while (cleanerIterator.hasNext()) {
                    InactiveUserCleaner cleaner = (InactiveUserCleaner) cleanerIterator.next();
                    cleaner.getClass();
                    // Each cleaner rereads the whole user table with its own limit, so three
                    // cleaners mean three full queries.
                    long maxInactiveMillis = cleaner.settings.getMaxInactiveMillis();
                    List emptyList = Collections.emptyList();
                    DatabaseHelper database = DatabaseConnector.getInstance().getDatabase();
                    String[] columns = {"uuid", "last_seen"};
                    ArrayList rows = new ArrayList();
                    Cursor cursor = null;
                    try {
                        // A null selection reads every row; a failed query is logged and leaves
                        // rows empty, so that cleaner deletes nothing.
                        cursor = database.query("user", columns, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            int uuidIndex = cursor.getColumnIndex("uuid");
                            int lastSeenIndex = cursor.getColumnIndex("last_seen");
                            while (cursor.moveToNext()) {
                                String uuid = cursor.getString(uuidIndex);
                                long lastSeen = cursor.getLong(lastSeenIndex);
                                rows.add(new UserRow(new PipelineHolder(21, "uuid", uuid, false), new PipelineHolder(21, "last_seen", Long.valueOf(lastSeen), false)));
                            }
                        }
                    } catch (Exception e) {
                        Logger2.error("IBG-Core", "DB query failed: ", e);
                    } finally {
                        // The cursor is closed in the finally block, so it is released whether or
                        // not the read threw.
                        if (cursor != null) {
                            cursor.close();
                        }
                        synchronized (database) {
                        }
                    }
                    Iterator rowIterator = rows.iterator();
                    while (rowIterator.hasNext()) {
                        UserRow row = (UserRow) rowIterator.next();
                        // A last_seen of 0 is never deleted; otherwise age above the limit
                        // deletes, e.g. limit 86,400,000 ms deletes a user seen 90,000,000 ms ago
                        // but keeps one seen 80,000,000 ms ago.
                        if (((Long) row.lastSeen.value).longValue() != 0 && System.currentTimeMillis() - ((Long) row.lastSeen.value).longValue() > maxInactiveMillis) {
                            Iterator pendingIterator = emptyList.iterator();
                            if (pendingIterator.hasNext()) {
                                throw IteratorErrors.unexpectedElement(pendingIterator);
                            }
                            DatabaseHelper writableDatabase = DatabaseConnector.getInstance().getDatabase();
                            StringBuilder selection = new StringBuilder();
                            selection.append((String) row.uuid.name);
                            selection.append(" = ? AND ");
                            String whereClause = android.support.v4.media.session.a_2.r((String) row.lastSeen.name, " = ?", selection);
                            // The delete is bound to both the uuid and the exact last_seen value
                            // read earlier, both passed as strings in that order.
                            String[] whereArgs = {(String) row.uuid.value, ((Long) row.lastSeen.value).toString()};
                            try {
                                writableDatabase.beginTransaction();
                                writableDatabase.delete("user", whereClause, whereArgs);
                                writableDatabase.setTransactionSuccessful();
                            } finally {
                                // endTransaction sits in finally so the transaction is closed even
                                // if delete throws.
                                writableDatabase.endTransaction();
                                synchronized (writableDatabase) {
                                }
                            }
                        }
                    }
                }
                return;
            case 4:
                final HoverHandler hoverHandler = (HoverHandler) obj;
                // Pending copies of this runnable are removed first, so at most one replay stays
                // queued on the handler.
                hoverHandler.removeCallbacks(this);
                final MotionEvent motionEvent = hoverHandler.lastMotionEvent;
                if (motionEvent != null) {
                    // Tool type 3 is a mouse.
                    int isMouse = motionEvent.getToolType(0) == 3 ? 1 : 0;
                    int actionMasked = motionEvent.getActionMasked();
                    // For a mouse, ACTION_UP (1) and ACTION_HOVER_EXIT (10) stop the replay; for
                    // other tools only ACTION_UP does.
                    if (isMouse != 0 ? actionMasked != 10 && actionMasked != 1 : actionMasked != 1) {
                        // Hover move (7) and hover enter (9) are replayed as hover move; any other
                        // action, such as down, is replayed as ACTION_MOVE (2).
                        int action = actionMasked != 7 && actionMasked != 9 ? 2 : 7;
                        // The replay reuses the event time the handler recorded, not the current
                        // clock.
                        hoverHandler.sendSimulatedEvent(motionEvent, action, hoverHandler.lastEventTime, false);
                    }
                }
                return;
            case 5:
                // The whole check-and-start runs under one shared lock, so two start requests
                // cannot both see no current session and both start one.
                synchronized (APMPlugin.lock) {
                    TaskRunnable sessionRequest = (TaskRunnable) ((BitmapReadyCallback) obj).callback;
                    SessionStoreLimiter sessionStoreLimiter = (SessionStoreLimiter) sessionRequest.target;
                    if (sessionStoreLimiter.getCurrentSession() != null) {
                        AppLog appLog = ((SessionStoreLimiter) ((TaskRunnable) ((BitmapReadyCallback) obj).callback).target).sessionConfig;
                        AppLog.log("Attempted to start session while another session is already running. Skipping..");
                        return;
                    }
                    Holder holder = sessionStoreLimiter.sessionHolder;
                    SessionInfo sessionInfo = (SessionInfo) sessionRequest.payload;
                    MultiRoleHandler startHandler = (MultiRoleHandler) holder.primary;
                    StartSessionOperation startSessionOperation = new StartSessionOperation(holder, sessionInfo);
                    Object started;
                    try {
                        // A failed start is reported through the error callback and leaves started
                        // null, which clears the current session and skips everything after it.
                        started = startSessionOperation.execute();
                    } catch (Exception e) {
                        ((ErrorCallback) startHandler.target).onError2(e);
                        started = null;
                    }
                    SessionRecord startedSession = (SessionRecord) started;
                    // The new session is stored under the limiter's own monitor, separate from the
                    // outer lock.
                    synchronized (sessionStoreLimiter) {
                        sessionStoreLimiter.currentSession = startedSession;
                    }
                    SessionRecord currentSession = ((SessionStoreLimiter) ((TaskRunnable) ((BitmapReadyCallback) obj).callback).target).getCurrentSession();
                    if (currentSession != null) {
                        SessionStoreLimiter sessionStoreLimiter2 = (SessionStoreLimiter) ((TaskRunnable) ((BitmapReadyCallback) obj).callback).target;
                        sessionStoreLimiter2.getClass();
                        // Only a session with id "1" clears the stored dropped-session counter,
                        // and only when both preferences and editor exist.
                        if ("1".equals(currentSession.id)) {
                            AppStateProvider appStateProvider = sessionStoreLimiter2.preferences;
                            if (appStateProvider != null) {
                                SharedPreferences.Editor editor = appStateProvider.editor;
                                if (editor != null) {
                                    editor.remove("DROPPED_SESSION_COUNT_STORE_LIMIT").apply();
                                }
                            }
                        }
                        ((SessionStoreLimiter) ((TaskRunnable) ((BitmapReadyCallback) obj).callback).target).enforceStoreLimit();
                        // The first-session lookup uses the new session's id; if it throws, the
                        // error callback is told and listeners receive null as the second
                        // argument.
                        Holder holder3 = ((SessionStoreLimiter) ((TaskRunnable) ((BitmapReadyCallback) obj).callback).target).sessionHolder;
                        String sessionId = currentSession.id;
                        MultiRoleHandler lookupHandler = (MultiRoleHandler) holder3.primary;
                        FirstSessionLookup firstSessionLookup = new FirstSessionLookup(holder3, sessionId);
                        SessionRecord lookedUpSession = null;
                        try {
                            lookedUpSession = (SessionRecord) firstSessionLookup.execute();
                        } catch (Exception e) {
                            ((ErrorCallback) lookupHandler.target).onError2(e);
                        }
                        // Listeners are walked through an unmodifiable view, and each receives the
                        // new session and the looked-up one.
                        Iterator listenerIterator = Collections.unmodifiableCollection((Set) ServiceLocator.getTaskQueue().listeners).iterator();
                        while (listenerIterator.hasNext()) {
                            ((SessionListener) listenerIterator.next()).onNewSessionStarted(currentSession, lookedUpSession);
                        }
                    }
                }
                return;
            case 6:
                // Each run advances the auto-scroll by one frame and reposts itself on the next
                // animation frame until scrolling stops.
                ListAutoScroller autoScroller = (ListAutoScroller) obj;
                CountryCodes countryCodes = autoScroller.target;
                ScrollRamp scrollRamp = autoScroller.scroller;
                if (autoScroller.animating) {
                    // A pending reset restarts the ramp from now; a stopTime of -1 marks the ramp
                    // as not yet stopping.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        scrollRamp.startTime = startTime;
                        scrollRamp.stopTime = -1L;
                        scrollRamp.deltaTime = startTime;
                        scrollRamp.stopValue = 0.5f;
                    }
                    // Scrolling continues while no stop time is set or the ramp-down window after
                    // it has not passed, and the list can still scroll; otherwise animating is
                    // cleared and nothing is reposted.
                    if ((scrollRamp.stopTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollRamp.stopTime + scrollRamp.rampDownDuration) && autoScroller.canScroll()) {
                        // The cancel is sent once per scroll run, so the target list drops its own
                        // touch handling while it is scrolled programmatically.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 cancels the touch sequence on the target.
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            countryCodes.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        long deltaTime = scrollRamp.deltaTime;
                        // A deltaTime of 0 means the ramp was never started, and this frame throws
                        // instead of scrolling.
                        if (deltaTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollRamp.getValueAt(now);
                            long previousDeltaTime = scrollRamp.deltaTime;
                            scrollRamp.deltaTime = now;
                            // Delta is elapsed ms times 4v − 4v² times velocityY, truncated to
                            // int; at v 0.5 the factor is 1, so 16 ms at velocityY 2 scrolls 32
                            // pixels, while v 0 or 1 scrolls nothing.
                            int scrollDelta = (int) ((now - previousDeltaTime) * ((value * 4.0f) + ((-4.0f) * value * value)) * scrollRamp.velocityY);
                            autoScroller.listView.scrollListBy(scrollDelta);
                            WeakHashMap animators = ViewCompatState.animators;
                            // Reposting this same instance is what drives the next frame;
                            // returning without it ends the scroll loop.
                            countryCodes.postOnAnimation(this);
                            return;
                        }
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    autoScroller.animating = false;
                    return;
                }
                return;
            case 7:
                FeedbackSubmitFragment feedbackFragment = (FeedbackSubmitFragment) obj;
                FeedbackManager feedbackManager = android.support.v4.media.session.a_2.w();
                // A missing feedback manager counts as showing the avatar; with that and an
                // inactive config, the thanks screen opens with request code 3940 instead of
                // finishing here.
                if ((feedbackManager != null ? feedbackManager.showAvatar : true) && !ConfigProvider.instance.isActive()) {
                    HostActivity hostActivity = feedbackFragment.getActivity();
                    if (hostActivity != null) {
                        hostActivity.startActivityForResult(new Intent(hostActivity, InstabugThanksActivity.class), 3940);
                        return;
                    }
                    return;
                }
                // In every other case the fragment is told directly that the submission is done.
                feedbackFragment.onSubmitted();
                return;
            default:
                FileSelector fileSelector = (FileSelector) obj;
                FragmentActivity fragmentActivity = fileSelector.getActivity();
                String filePath = fileSelector.filePath;
                AttachmentType attachmentType = AttachmentType.IMAGE;
                // The bitmap is loaded from the selector's stored path, and its result goes to a
                // callback that wraps this task.
                BitmapUtils.loadBitmap(fragmentActivity, filePath, new BitmapReadyCallback(this));
                return;
        }
    }
}
