/*
 * Runs one of 29 small background jobs chosen by the integer taskId fixed at construction; run()
 * switches on it, performs that one job and returns. Jobs include forwarding activity start and
 * stop to screenshot capture, starting attachment, pending-item and crash syncs, resetting or
 * linking surveys, deleting crashes and stale crash-state files, foreground and low-memory
 * bookkeeping, UUID migration, saving session duration, clearing the sdk_events table and
 * refreshing layout-bounds views, and any other id dispatches a session-start event. Case 21 does
 * not do its work itself but schedules a new BackgroundTask(22) on another executor. Cases 12 and
 * 27 share the q1_2.class monitor around crash-state and attachment files, and cases 25 and 26
 * share the "sdk_events_lock" monitor around the events table.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.datastore.preferences.protobuf.q1_2;

import anr.AnrSync;

import app.compat2.DefaultScreenshotCapture;

import collection.SlotEntry;

import com.instabug.apm.APMPlugin;
import com.instabug.bug.BugReporting;
import com.instabug.bug.s_2;
import com.instabug.featuresrequest.FeaturesRequestPlugin;
import com.instabug.library.networkv2.NetworkManager;
import com.instabug.library.util.TimeUtils;
import com.instabug.survey.SurveyPlugin;

import app.taskqueue.ScreenshotCapture;

import app.di2.ServiceLocator;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.core6.ForegroundHandler;
import app.core6.InternalActivity;
import app.core6.AppDispatcher;
import app.core6.FeatureState;

import app.session3.InMemorySession;
import app.session3.SessionSize;

import org.json.JSONException;

import records.InteractionRecord;

import app.support2.MemoryState;
import app.support2.ErrorFormatter;
import app.support2.ConsentServices;
import app.support2.PendingItems;

import app.core7.ApiErrorLogger;
import app.core7.DiagnosticsLogger;
import app.core7.Logger2;
import app.core7.CrashConfig;
import app.core7.InteractionLookup;

import app.locale2.FileSizeUtils;
import app.locale2.DirectoryUtils;

import app.task3.LayoutBounds;
import app.task3.HoverHandler;

import app.feedback.SurveyStore;
import app.session6.ReportConfigHolder;
import attachments.RequestAttachments;

import app.crash.CrashDataHolder;
import report.Bounds;
import report.BugAttachment;
import db.DatabaseHelper;
import storage.DatabaseHandle;
import storage.DrawTransform;
import database.DatabaseConnector;
import crashstore.ActiveCounter;

import app.core4.CrashRuntime;
import app.core4.MultiTaskHandler;
import app.core5.ActivityTracker;
import app.network.callbacks.FatalHangsSync;
import app.network.callbacks.ResponseCallback2;
import app.camera2.TaggedDelegate;
import componentlocator.ComponentLocator;
import app.lifecycle3.CrashIdentity;
import app.crash5.CrashReportingSettings;
import app.di3.DependencyHolder;
import app.bridge2.ProxyHandler;
import app.prefs3.PreferencesProvider;
import events.EventDispatcher;
import app.features2.SessionStartEvent;
import app.registry3.ServiceRegistry;
import app.identity.CrashUserEmail;
import app.ui.SurveyRepository;

import attachmentstore.AttachmentDeleter;
import crashcallbacks.CrashCallbackRegistry;
import crashsent.CrashSentCallbackHolder;
import errors.LowMemoryException;
import logging.LogUtils;
import surveys.Survey;
import sync.SyncManager;
import upload.AttachmentUploader;

import tasks.ContextTask;
import tasks.ContextTaskImpl;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run(): values 0 to 28 have their own case, and every other value,
     * negative ones included, falls through to the session-start dispatch.
     */
    public final int taskId;

    public BackgroundTask(int taskId) {
        this.taskId = taskId;
    }

    /**
     * owner is not stored, so this builds the same task as the one-argument constructor.
     */
    public BackgroundTask(Object owner, int taskId) {
        this.taskId = taskId;
    }

    private void noOp() {
    }

    @Override
    public void run() {
        // Each case ends with return, so exactly one job runs per call and no case falls through
        // into the next.
        switch (taskId) {
            case 0: {
                ScreenshotCapture screenshotController = ConsentServices.getScreenshotCapture();
                Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
                // Three guards must all pass: a capture controller is configured, an activity is
                // current, and that activity is not an InternalActivity. The cast means any
                // controller that is not a DefaultScreenshotCapture throws ClassCastException
                // here.
                if (screenshotController != null && currentActivity != null && !(currentActivity instanceof InternalActivity)) {
                    ((DefaultScreenshotCapture) screenshotController).onActivityStarted(currentActivity);
                }
                return;
            }

            case 1: {
                ScreenshotCapture screenshotController = ConsentServices.getScreenshotCapture();
                ActivityTracker tracker = ActivityTracker.INSTANCE;
                tracker.getClass();
                Activity stoppedActivity = null;
                // Reading the stopped activity is wrapped so that any failure is reported and
                // treated the same as having no stopped activity.
                try {
                    Reference stoppedActivityRef = tracker.stoppedActivityRef;
                    if (stoppedActivityRef != null) {
                        // Reference.get() returns null once the referent has been cleared, so a
                        // non-null reference can still yield no activity and skip the callback
                        // below.
                        stoppedActivity = (Activity) stoppedActivityRef.get();
                    }
                } catch (Throwable e) {
                    Logger2.report(0, "Error while retrieving stopped activity", e);
                }
                if (screenshotController != null && stoppedActivity != null && !(stoppedActivity instanceof InternalActivity)) {
                    ((DefaultScreenshotCapture) screenshotController).onActivityStopped(stoppedActivity);
                }
                return;
            }

            case 2: {
                // Walks every file in the configured directory and checks each path with
                // FileSizeUtils.isValidFile; a null directory skips the walk entirely.
                File screenshotsDir = ServiceLocator.getConfigurationManager().getDirectory();
                if (screenshotsDir != null) {
                    for (Object item : DirectoryUtils.listFiles(screenshotsDir)) {
                        File imageFile = (File) item;
                        String imageFilePath = imageFile.getPath();
                        if (!FileSizeUtils.isValidFile(imageFilePath)) {
                            imageFile.getPath();
                        }
                    }
                }
                return;
            }

            case 3: {
                APMPlugin.c();
                return;
            }

            case 4: {
                ArrayList screenshotAttachments = RequestAttachments.getScreenshots();
                ArrayList logFileAttachments = RequestAttachments.getLogFiles();
                // The uploader starts when either list has entries; with no screenshots and no log
                // files nothing is started.
                if (!screenshotAttachments.isEmpty() || !logFileAttachments.isEmpty()) {
                    AttachmentUploader.getInstance().start();
                }
                return;
            }

            case 5: {
                SurveyPlugin.e();
                return;
            }

            case 6: {
                // Every stored survey gets retryCount 0 and is written back on its own, so n
                // surveys cost n update calls.
                ArrayList surveys = SurveyRepository.getSurveys();
                Iterator iterator = surveys.iterator();
                while (iterator.hasNext()) {
                    Survey survey = (Survey) iterator.next();
                    survey.retryCount = 0;
                    SurveyRepository.update(survey);
                }
                return;
            }

            case 7: {
                if (AppDispatcher.getAppContext() != null) {
                    // Crashes are uploaded before pending items; an Exception from the first call
                    // skips the second and is logged with its message.
                    try {
                        FatalHangsSync.uploadCrashes(AppDispatcher.getAppContext());
                        FatalHangsSync.uploadPending(AppDispatcher.getAppContext());
                    } catch (Exception e) {
                        LogUtils.errorWithCause("IBG-CR", "Error " + e.getMessage() + "occurred while uploading crashes", e);
                    }
                } else {
                    LogUtils.debug("IBG-CR", "Context was null while uploading Crashes");
                }
                return;
            }

            case 8: {
                // Builds the s_2 runnable and runs it directly on the current thread, without
                // handing it to an executor.
                new s_2(new ReportConfigHolder(new SurveyStore(16)), new ReportConfigHolder[0]).run();
                return;
            }

            case 9: {
                // The sync manager starts only when at least one pending item exists.
                if (!PendingItems.getItems().isEmpty()) {
                    SyncManager.getInstance().start();
                }
                return;
            }

            case 10: {
                // Surveys are linked to interaction records looked up by user UUID, the constant 1
                // and the survey id. Only surveys with a record go into the list passed to
                // updateAll; with 3 surveys and 1 match, updateAll receives a list of 1.
                ArrayList surveys = SurveyRepository.getSurveys();
                if (!surveys.isEmpty()) {
                    String userUuid = CrashUserEmail.getUserUuid();
                    ArrayList surveysWithInteraction = new ArrayList();
                    for (Object item : surveys) {
                        Survey survey = (Survey) item;
                        InteractionRecord interaction = InteractionLookup.find(userUuid, 1, survey.id);
                        if (interaction != null) {
                            survey.interaction = interaction;
                            surveysWithInteraction.add(survey);
                        }
                    }
                    if (!surveys.isEmpty()) {
                        SurveyRepository.updateAll(surveysWithInteraction);
                    }
                }
                return;
            }

            case 11: {
                // Switches crash configuration to active and does nothing else.
                CrashConfig.setActive(true);
                return;
            }

            case 12: {
                // Without an application context no crash is touched at all.
                if (AppDispatcher.getAppContext() != null) {
                    ArrayList crashesIds = ActiveCounter.getAllCrashIds();
                    // Both branches remove element 0, so each pass shortens the list by one and
                    // the loop ends; ids [a, b] are handled as a, then b, then the list is empty.
                    while (crashesIds.size() > 0) {
                        String crashId = (String) crashesIds.get(0);
                        CrashDataHolder crashDataHolder = ActiveCounter.getCrash(AppDispatcher.getAppContext(), crashId);
                        // A crash id that cannot be loaded is logged and dropped from the list so
                        // the loop can move on.
                        if (crashDataHolder == null) {
                            LogUtils.error("IBG-CR",
                                    "Something went wrong while retrieving crash " + crashId + " while deleting all crashes");
                            crashesIds.remove(0);
                        } else {
                            Bounds viewHierarchy = crashDataHolder.viewHierarchy;
                            if (viewHierarchy != null) {
                                Uri crashStateFileUri = viewHierarchy.fileUri;
                                if (crashStateFileUri != null) {
                                    // The q1_2.class monitor is also held by case 27 while it
                                    // sweeps stale crash-state files, so the two never work on
                                    // these files at the same time.
                                    synchronized (q1_2.class) {
                                        // The context is checked again after the lock is taken,
                                        // since it is read fresh on each call.
                                        if (AppDispatcher.getAppContext() != null) {
                                            try {
                                                new DrawTransform(crashStateFileUri, 23).execute(null);
                                            } catch (Exception | OutOfMemoryError e) {
                                                Logger2.report(0, "crash state file couldn't be removed", e);
                                            }
                                        }
                                    }
                                }
                            }
                            synchronized (q1_2.class) {
                                for (Object item : (ArrayList) crashDataHolder.attachmentsHolder.items) {
                                    BugAttachment attachment = (BugAttachment) item;
                                    // Attachments lacking a local path or a name are skipped
                                    // altogether: neither the file nor its stored entry is
                                    // removed.
                                    if (attachment.localPath != null && attachment.name != null) {
                                        new File(attachment.localPath).delete();
                                        // An id of -1 makes the code delete the entry by
                                        // attachment name and crash id instead; if the crash id is
                                        // also null, only an error is logged.
                                        if (attachment.id != -1L) {
                                            AttachmentDeleter.deleteById(attachment.id);
                                        } else if (crashDataHolder.id != null) {
                                            AttachmentDeleter.deleteByName(attachment.name, crashDataHolder.id);
                                        } else {
                                            LogUtils.error("CrashCleanupUtils", "Couldn't delete attachments: crash.getId() is null");
                                        }
                                    }
                                }
                            }
                            // The crash record is deleted only when it has an id, but the id is
                            // removed from the work list either way.
                            if (crashDataHolder.id != null) {
                                ActiveCounter.delete(crashDataHolder.id);
                            }
                            crashesIds.remove(0);
                        }
                    }
                }
                return;
            }

            case 13: {
                // Marks the diagnostics logger as foreground, saves the current wall-clock time
                // under ib_last_foreground_time, then notifies the foreground handler.
                DiagnosticsLogger.getInstance().foreground = true;
                CrashRuntime c = CrashRuntime.getInstance();
                long currentTimeInMillis = System.currentTimeMillis();
                c.getClass();
                SharedPreferences.Editor editor;
                // The handler's second value is used as the preferences editor here, while case 19
                // reads its first value as the SharedPreferences; if either the handler or the
                // editor is missing, the timestamp is not saved.
                if (MultiTaskHandler.getInstance() != null
                        && (editor = (SharedPreferences.Editor) MultiTaskHandler.getInstance().second) != null) {
                    // commit() writes synchronously and blocks until the value is stored.
                    editor.putLong("ib_last_foreground_time", currentTimeInMillis).commit();
                }
                ForegroundHandler.getInstance().onForeground();
                return;
            }

            case 14: {
                CrashRuntime c = CrashRuntime.getInstance();
                c.getClass();
                // The feature defaults to off. Only the ENABLED state pauses the dispatcher and
                // sets the low-memory flag; any other state leaves everything running.
                FeatureState disableOnLowMemoryState = CrashRuntime.getFeatureState("DISABLE_ON_LOW_MEMORY", false);
                if (disableOnLowMemoryState == FeatureState.ENABLED) {
                    Logger2.report(1, "Disabling Instabug temporaily", new LowMemoryException("Device is running low on memory"));
                    AppDispatcher.pauseSdk();
                    MemoryState.lowMemoryDisabled = true;
                }
                return;
            }

            case 15: {
                DatabaseHelper database = DatabaseHelper.getInstance();
                // The same s_2 runnable as case 8 is passed to the database helper's execute, and
                // the helper is closed only afterwards.
                database.execute(new s_2(new ReportConfigHolder(new SurveyStore(16)), new ReportConfigHolder[0]));
                database.close();
                return;
            }

            case 16: {
                ServiceRegistry registry = ServiceRegistry.INSTANCE;
                ContextTask os = ServiceRegistry.getOsInstance();
                Context appContext = AppDispatcher.getAppContext();
                ((ContextTaskImpl) os).run(appContext, 0);
                return;
            }

            case 17: {
                try {
                    // Any Exception from this call is logged against the getUsageExceeded API name
                    // rather than rethrown.
                    BugReporting.a();
                } catch (Exception e) {
                    ApiErrorLogger.logApiError("BugReporting.getUsageExceeded", e);
                }
                return;
            }

            case 18: {
                // resultObj stays null on the normal path; only when a Throwable is caught does it
                // become a failure built by ResultKt.createFailure, and only that failure is
                // logged below.
                Object resultObj = null;
                try {
                    int i = Result.b;
                    CrashCallbackRegistry callbackRegistry = CrashCallbackRegistry.INSTANCE;
                    CrashReportingSettings settingsCompat = (CrashReportingSettings) DependencyHolder.getSecond();
                    // The enabled flag is read from the second entry of the settings' property
                    // table, and the callback registry is used only when that flag is true.
                    if ((!((Boolean) settingsCompat.enabledDelegate.getValue(settingsCompat, CrashReportingSettings.properties[1])).booleanValue() ? null : callbackRegistry) != null) {
                        CrashSentCallbackHolder callbackHolder = CrashSentCallbackHolder.INSTANCE;
                    }
                } catch (Throwable th) {
                    int i2 = Result.b;
                    resultObj = ResultKt.createFailure(th);
                }
                Throwable e = Result.a(resultObj);
                if (e != null) {
                    LogUtils.errorWithCause("IBG-CR", "Something went wrong while calling OnCrashSentCallback", e);
                    return;
                }
                return;
            }

            case 19: {
                LogUtils.debug("IBG-Core", "migrate UUID");
                // The new UUID is read from SharedPreferences under ib_md5_uuid and stays null
                // when the handler, its preferences or the key is absent.
                String newUUID = null;
                CrashRuntime c = CrashRuntime.getInstance();
                c.getClass();
                if (MultiTaskHandler.getInstance() != null) {
                    SharedPreferences sharedPreferences = (SharedPreferences) MultiTaskHandler.getInstance().first;
                    if (sharedPreferences != null) {
                        newUUID = sharedPreferences.getString("ib_md5_uuid", null);
                    }
                }
                if (CrashUserEmail.shouldMigrateUuid()) {
                    TaggedDelegate taggedRequestDelegate;
                    CrashRuntime.getInstance().getClass();
                    // The migrating flag is set before the old UUID is read, so it is already set
                    // even on the paths below that only log a warning.
                    CrashRuntime.setUuidMigrating(true);
                    try {
                        // keeps the JSONException handler valid for the compiler
                        if (false) {
                            throw (JSONException) null;
                        }
                        CrashRuntime.getInstance().getClass();
                        String oldUUID = CrashRuntime.getUuid();
                        // A request is sent only when both UUIDs are present; a missing old or new
                        // UUID only produces a warning.
                        if (oldUUID == null) {
                            LogUtils.warn("IBG-Core", "old uuid is null");
                        } else if (newUUID == null) {
                            LogUtils.warn("IBG-Core", "New UUID is null");
                        } else {
                            // The old and new UUID pair is stored before the network request is
                            // made.
                            CrashUserEmail.storeUuids(oldUUID, newUUID);
                            // Locking on the class means that two threads running this case at
                            // once still create only one shared delegate, backed by a
                            // NetworkManager.
                            synchronized (TaggedDelegate.class) {
                                if (TaggedDelegate.instance == null) {
                                    TaggedDelegate instance = new TaggedDelegate(0, false);
                                    instance.delegate = new NetworkManager();
                                    TaggedDelegate.instance = instance;
                                }
                                taggedRequestDelegate = TaggedDelegate.instance;
                            }
                            String newUUID2 = newUUID;
                            // The response callback receives both UUIDs, so it can match the reply
                            // to this exact old-to-new pair.
                            taggedRequestDelegate.migrateUuid(oldUUID, newUUID2,
                                    new ResponseCallback2(7, oldUUID, newUUID2));
                        }
                    } catch (JSONException e) {
                        LogUtils.errorWithCause("IBG-Core", "Something went wrong while do UUID migration request", e);
                    }
                } else {
                    // When no migration is needed, the skip is recorded first, and a missing new
                    // UUID is still reported as a warning.
                    CrashUserEmail.markMigrationSkipped();
                    if (newUUID == null) {
                        LogUtils.warn("IBG-Core", "New UUID is null");
                    }
                }
                return;
            }

            case 20: {
                FeaturesRequestPlugin.b();
                return;
            }

            case 21: {
                CrashIdentity identity = CrashIdentity.INSTANCE;
                // Moves the session-duration work of case 22 onto the executor supplied by
                // CrashIdentity instead of running it on the calling thread.
                Executor executor = (Executor) CrashIdentity.executorDelegate.getValue();
                executor.execute(new BackgroundTask(22));
                return;
            }

            case 22: {
                CrashIdentity identity = CrashIdentity.INSTANCE;
                Object resultObj = null;
                try {
                    int i = Result.b;
                    // With no current session nothing is written and no error is logged.
                    InMemorySession session = CrashIdentity.currentSession;
                    if (session != null) {
                        SessionSize startTime = session.startTime;
                        boolean hasCalendarTime = startTime.hasCalendarTime();
                        // The calendar start time is used when present, otherwise the fallback
                        // value; both are in microseconds.
                        long calendarStartTime = hasCalendarTime ? startTime.calendarTimeMicros : startTime.fallbackTimeMicros;
                        // Duration is now minus start: now 5,000,000 µs and start 2,000,000 µs
                        // give 3,000,000 µs.
                        long currentUnixTimestamp = TimeUtils.currentTimeStampMicroSeconds() - calendarStartTime;
                        long duration = 0;
                        Long duration2 = Long.valueOf(currentUnixTimestamp);
                        Number num = duration2;
                        // A negative difference clears num, so nothing is stored for that run;
                        // zero or more is kept.
                        if (!(currentUnixTimestamp < 0)) {
                            duration = currentUnixTimestamp;
                        } else {
                            num = null;
                        }
                        if (num != null) {
                            duration = num.longValue();
                            ComponentLocator locator = ComponentLocator.INSTANCE;
                            Context context = AppDispatcher.getAppContext();
                            SharedPreferences sharedPreferences = null;
                            if (context != null) {
                                sharedPreferences = context.getSharedPreferences("ibg_session_duration", 0);
                            }
                            SharedPreferences.Editor editor = null;
                            if (sharedPreferences != null) {
                                editor = sharedPreferences.edit();
                            }
                            if (editor != null) {
                                // The key is the session id in the ibg_session_duration
                                // preferences, so each session keeps one entry and a later run
                                // overwrites it. apply() writes asynchronously.
                                SharedPreferences.Editor editorDuration = editor.putLong(session.sessionId, duration);
                                if (editorDuration != null) {
                                    editorDuration.apply();
                                    resultObj = Unit.INSTANCE;
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    int i2 = Result.b;
                    resultObj = ResultKt.createFailure(th);
                }

                Throwable th = Result.a(resultObj);
                if (th != null) {
                    // The same formatted message goes both to the error reporter and to the
                    // IBG-Core log.
                    String message = ErrorFormatter.format("Something went wrong while updating session duration", th);
                    Logger2.report(0, message, th);
                    LogUtils.errorWithCause("IBG-Core", message, th);
                }
                return;
            }

            case 23: {
                // Task 23 does nothing when run.
                return;
            }

            case 24: {
                if (AppDispatcher.getAppContext() != null) {
                    try {
                        // Any Exception from the ANR upload is logged with its message; a null
                        // context is logged as an error and no upload is attempted.
                        AnrSync.upload(AppDispatcher.getAppContext());
                    } catch (Exception e) {
                        LogUtils.errorWithCause("IBG-CR", "Error " + e.getMessage() + " occurred while uploading ANRs", e);
                    }
                } else {
                    LogUtils.error("IBG-CR", "Couldn't upload ANRs due to null context");
                }
                return;
            }

            case 25: {
                // Java interns string literals, so this monitor is the same object as the one in
                // case 26 and in any other code that locks on this literal.
                synchronized ("sdk_events_lock") {
                    String str = "sdk_events";
                    // The database helper is taken from the preferences provider's proxy delegate;
                    // when it is null, the delete is skipped.
                    DatabaseHelper databaseHelper = (DatabaseHelper) ((ProxyHandler) PreferencesProvider.INSTANCE.getHolder().handler).delegate;
                    if (databaseHelper != null) {
                        // A null where clause deletes every row in the table.
                        databaseHelper.delete(str, null, null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }

            case 26: {
                synchronized ("sdk_events_lock") {
                    DatabaseHelper databaseHelper = (DatabaseHelper) ((ProxyHandler) PreferencesProvider.INSTANCE.getHolder().handler).delegate;
                    if (databaseHelper != null) {
                        // Deletes only the rows whose count column equals 0, leaving all other
                        // rows in place.
                        databaseHelper.delete("sdk_events", "count = 0 ", null);
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }

            case 27: {
                synchronized (q1_2.class) {
                    // Collects every file matching the files:crash_state: pattern while holding
                    // the same monitor case 12 uses for state files.
                    ArrayList staleCrashesStateFiles = FileSizeUtils.findFiles("files:crash_state:");
                    if (!staleCrashesStateFiles.isEmpty()) {
                        LogUtils.warn("IBG-CR", "Found " + staleCrashesStateFiles.size() + " stale crash state files on disk, cleaning ...");
                        ArrayList crashesIds = ActiveCounter.getCrashIds();
                        Iterator iterator1 = staleCrashesStateFiles.iterator();
                        while (iterator1.hasNext()) {
                            File staleCrashStateFile = (File) iterator1.next();
                            try {
                                boolean isStateOfCrashOnDisk = false;
                                Iterator iterator2 = crashesIds.iterator();
                                while (true) {
                                    if (!iterator2.hasNext()) {
                                        break;
                                    }
                                    // Takes the part of the file name after "crash_state" plus one
                                    // separator character and keeps the file if any stored crash
                                    // id contains it: for "crash_state_abc123" the cut starts at 0
                                    // + 11 + 1 = 12, giving "abc123". A name without "crash_state"
                                    // starts the cut at 11, and a name shorter than that throws,
                                    // which the handler below catches.
                                    if (((String) iterator2.next()).contains(staleCrashStateFile.getName().substring(staleCrashStateFile.getName().indexOf("crash_state") + "crash_state".length() + 1))) {
                                        isStateOfCrashOnDisk = true;
                                        break;
                                    }
                                }
                                if (!isStateOfCrashOnDisk) {
                                    // A file is deleted only when no crash id matched, and the log
                                    // says whether the delete succeeded.
                                    if (staleCrashStateFile.delete()) {
                                        LogUtils.warn("IBG-CR", "file " + staleCrashStateFile.getName() + " is deleted");
                                    } else {
                                        LogUtils.warn("IBG-CR", "file " + staleCrashStateFile.getName() + " is not deleted");
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error("IBG-CR", "Error: " + e.getMessage() + " while cleaning stale ANR state files");
                                Logger2.report(0, "can't clean Stale Crashes State Files", e);
                            }
                        }
                    }
                }
                // Trimming and the sync start happen only when the counter reports at least one
                // crash.
                if (ActiveCounter.getCount() > 0) {
                    synchronized (ActiveCounter.class) {
                        LogUtils.debug("IBG-CR", "Inserting crash to DB");
                        DatabaseHandle database = DatabaseConnector.getInstance().openDatabase();
                        try {
                            // Calls trim with a limit of 100 twice, once with true and once with
                            // false, on the same open database.
                            ActiveCounter.trim(true, 100, database);
                            ActiveCounter.trim(false, 100, database);
                        } catch (Throwable e) {
                            LogUtils.error("IBG-CR", "Error " + e.getMessage() + " while trimming incidents.");
                        } finally {
                            synchronized (database) {
                            }
                        }
                    }
                    FatalHangsSync.getInstance().start();
                }
                return;
            }

            case 28: {
                SlotEntry views = HoverHandler.instances;
                // The shared list of view handlers is locked while it is walked. Only the first
                // size slots of items are read, and any spare capacity in the array is ignored.
                synchronized (views) {
                    // Below API 30 each handler's layout-bounds flag is set again from
                    // LayoutBounds.isEnabled(), and a view tree is invalidated only when the flag
                    // actually changed.
                    if (Build.VERSION.SDK_INT < 30) {
                        Object[] objArr = views.items;
                        int size = views.size;
                        for (int i = 0; i < size; i++) {
                            HoverHandler instance = (HoverHandler) objArr[i];
                            boolean oldValue = instance.getShowLayoutBounds();
                            Class h = HoverHandler.reflectedClass;
                            instance.setShowLayoutBounds(LayoutBounds.isEnabled());
                            if (oldValue != instance.getShowLayoutBounds()) {
                                HoverHandler.invalidateTree(instance.getRoot());
                            }
                        }
                    } else {
                        // From API 30 on, every registered root is invalidated without comparing
                        // any flags.
                        Object[] objArr = views.items;
                        int size2 = views.size;
                        for (int i = 0; i < size2; i++) {
                            HoverHandler.invalidateTree(((HoverHandler) objArr[i]).getRoot());
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            }

            default: {
                // Reached for any taskId outside 0 to 28.
                EventDispatcher.dispatch(SessionStartEvent.INSTANCE);
                return;
            }
        }
    }
}
