/*
 * Runs one deferred step of screen tracking for an activity. With taskType 0 or 1 it seeds the
 * screen-loading cache: each stores a ScreenLoadingWrapper built from a fresh holder from the
 * recorder's store and startTime, then passes the callback to replaceItem. Type 1 always
 * overwrites the wrapper; type 0 stores one only when none is cached. The six-argument constructor
 * fixes taskType at 2, which takes the default branch and attaches a UI trace through the
 * TraceCoordinator with device, power, orientation, title and timing details. Each branch catches
 * what its try block throws and logs it instead of propagating it.
 */
package app.lifecycle;

import android.app.Activity;
import android.os.PowerManager;

import app.core4.PipelineHolder;
import app.launch2.ActivityMetadata;
import app.lifecycle4.ActivityCallback;
import app.support2.CrashReportingUtils;
import app.support2.MiscUtilsKt;
import app.trace.MilaTiaInitParams;
import app.trace4.MilaTiaOwner;
import app.uiloading.ScreenLoadingWrapper;
import app.uiloading.ScreenRegistry;
import app.uiloading.UiLoadingRecorder;
import cache.MemoryCache;
import device.DeviceUtils;
import logs.AppLog;
import system.services.TraceCoordinator;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ScreenTraceTask
  implements Runnable {
  public final Activity activity;
  public final Activity otherActivity;
  /**
   * Set once by a constructor: always 2 from the MilaTiaOwner constructor, or the caller's value
   * from the ScreenLoadingObserver constructor.
   */
  public final int taskType;
  /**
   * owner and otherOwner are typed as ActivityCallback and cast in run to ScreenLoadingObserver or
   * MilaTiaOwner depending on taskType. The constructor used must therefore match the branch that
   * will run.
   */
  public final ActivityCallback owner;
  /**
   * Stored in the new ScreenLoadingWrapper in branches 0 and 1, and used as the trace start time
   * in the default branch.
   */
  public final long startTime;
  public final ActivityCallback otherOwner;
  public final ActivityMetadata callback;

  /**
   * Fixing taskType at 2 routes run to the default branch, whose casts match the MilaTiaOwner
   * arguments taken here.
   */
  public ScreenTraceTask(Activity activity, MilaTiaOwner owner, MilaTiaOwner otherOwner, Activity otherActivity, long startTime, ActivityMetadata callback) {
    this.taskType = 2;
    this.activity = activity;
    this.owner = owner;
    this.otherOwner = otherOwner;
    this.otherActivity = otherActivity;
    this.startTime = startTime;
    this.callback = callback;
  }

  @Override
  public void run() {
    int taskType = this.taskType;
    long startTime = this.startTime;
    ActivityMetadata callback = this.callback;
    ActivityCallback owner = this.owner;
    Activity activity = this.activity;
    ActivityCallback otherOwner = this.otherOwner;
    Activity otherActivity = this.otherActivity;
    switch (taskType) {
        case 0: {
            // The cast happens outside the try, so an owner of another type throws from run rather
            // than being logged.
            ScreenLoadingObserver observer = (ScreenLoadingObserver) owner;
            AppLog tracker = observer.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(observer, activity)) {
                    ScreenRegistry screenLoadingRepo = ((ScreenLoadingObserver) otherOwner).screenLoadingRepo;
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    UiLoadingRecorder uiLoadingRecorder = (UiLoadingRecorder) screenLoadingRepo;
                    MemoryCache cache = uiLoadingRecorder.cache;
                    // The created callback stores a wrapper only when none exists. An entry
                    // already made by the pre-created step keeps its holder and start time.
                    if (cache.get(screenName) == null) {
                        Object value = uiLoadingRecorder.store.createHolder();
                        cache.put(screenName, new ScreenLoadingWrapper((PipelineHolder) value, startTime));
                    }
                    // The name is computed again for replaceItem, which gets 1, the number used
                    // for onActivityCreated.
                    String activityName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(activityName, callback, 1);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityCreated", error);
            }
            return;
        }
        case 1: {
            ScreenLoadingObserver observer = (ScreenLoadingObserver) owner;
            AppLog tracker = observer.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(observer, activity)) {
                    ScreenRegistry screenLoadingRepo = ((ScreenLoadingObserver) otherOwner).screenLoadingRepo;
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    UiLoadingRecorder uiLoadingRecorder = (UiLoadingRecorder) screenLoadingRepo;
                    // Unlike case 0, this put replaces any existing wrapper, so each pre-created
                    // callback starts a fresh holder and start time for the screen.
                    uiLoadingRecorder.cache.put(screenName, new ScreenLoadingWrapper((PipelineHolder) uiLoadingRecorder.store.createHolder(), startTime));
                    String string = CrashReportingUtils.getScreenName(otherActivity);
                    // 0 is the number this class uses for onActivityPreCreated.
                    uiLoadingRecorder.replaceItem(string, callback, 0);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPreCreated", error);
            }
            return;
        }
        default: {
            MilaTiaOwner milaTiaOwner = (MilaTiaOwner) otherOwner;
            // The message is built before the try and names activity, while the trace itself is
            // built from otherActivity.
            StringBuilder messageBuilder = new StringBuilder("error while handling ui trace for ");
            messageBuilder.append(CrashReportingUtils.getScreenName(activity));
            messageBuilder.append(" at onActivityResumed");
            String errorMessage = messageBuilder.toString();
            MilaTiaOwner traceOwner = (MilaTiaOwner) owner;
            AppLog tracker = traceOwner.logger;
            Object result;
            try {
                // shouldTrace is checked on owner. milaTiaOwner, the cast otherOwner, supplies the
                // coordinator, the trace name and the logger for the success message.
                if (MilaTiaOwner.shouldTrace(traceOwner, activity)) {
                    TraceCoordinator traceCoordinator = milaTiaOwner.traceCoordinator;
                    String traceName = MilaTiaOwner.getTraceName(milaTiaOwner, otherActivity);
                    long traceStartTime = this.startTime;
                    // getSystemService can return null; in that case power-save mode counts as
                    // off.
                    PowerManager systemService = (PowerManager) otherActivity.getSystemService("power");
                    boolean isPowerSaveMode;
                    boolean isLandscape = true;
                    if (systemService != null) {
                        isPowerSaveMode = systemService.isPowerSaveMode();
                    } else {
                        isPowerSaveMode = false;
                    }
                    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Any other value,
                    // including undefined, is reported as portrait.
                    if (otherActivity.getResources().getConfiguration().orientation != 2) {
                        isLandscape = false;
                    }
                    String orientation = isLandscape ? "landscape" : "portrait";
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    CharSequence titleText = otherActivity.getTitle();
                    String title;
                    if (titleText != null) {
                        title = titleText.toString();
                    } else {
                        title = null;
                    }
                    // A null title becomes an empty string, so the init params never get a null
                    // title.
                    if (title == null) {
                        title = "";
                    }
                    // The timestamp and elapsed time come from the callback metadata, and the
                    // start time comes from this task.
                    traceCoordinator.attachTrace(traceName, new MilaTiaInitParams(traceStartTime, callback.getTimestamp(), callback.getElapsedTime(), DeviceUtils.getDisplayInfo(otherActivity), isPowerSaveMode, orientation, screenName, title));
                    milaTiaOwner.logger.info("Started Auto UI Trace for screen with name \"" + CrashReportingUtils.getScreenName(otherActivity) + "\".");
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, errorMessage, error);
            }
            return;
        }
    }
  }

  /**
   * Pass taskType 0 or 1 here; other values reach the trace branch, whose casts to MilaTiaOwner
   * need different owner types.
   */
  public ScreenTraceTask(ScreenLoadingObserver owner, Activity activity, ScreenLoadingObserver otherOwner, Activity otherActivity, long startTime, ActivityMetadata callback, int taskType) {
    this.taskType = taskType;
    this.owner = owner;
    this.activity = activity;
    this.otherOwner = otherOwner;
    this.otherActivity = otherActivity;
    this.startTime = startTime;
    this.callback = callback;
  }
}
