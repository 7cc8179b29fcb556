/*
 * Runs one deferred activity lifecycle callback for screen-loading capture. The constructor
 * records which callback fired in callbackType, and run dispatches on that value. When the owner
 * observer judges the activity eligible, most branches look up the recorder under the screen name
 * of otherActivity and pass the ActivityMetadata to replaceItem with a per-callback number. For
 * case 0 it instead swaps the metadata into slot 9 of the cached pipeline array. Every branch
 * catches any throwable thrown inside its try block and logs it with the callback's name, so such
 * a failure never leaves run.
 */
package app.lifecycle;

import android.app.Activity;

import app.core4.PipelineHolder;
import app.launch2.ActivityMetadata;
import app.launch2.PendingScreenCallback;
import app.support2.CrashReportingUtils;
import app.support2.MiscUtilsKt;
import app.uiloading.ScreenLoadingWrapper;
import app.uiloading.ScreenRegistry;
import app.uiloading.UiLoadingRecorder;
import cache.MemoryCache;
import logs.AppLog;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ScreenLoadingTask
  implements Runnable {
  public final Activity activity;
  /**
   * holder supplies the screen registry, while owner supplies the eligibility check and the log
   * tracker; the two are separate references and may be different observers.
   */
  public final ScreenLoadingObserver holder;
  /**
   * Selects the branch in run: 0 through 6 each map to one named callback, and any other value
   * falls into the default onActivityStarted branch.
   */
  public final int callbackType;
  public final ScreenLoadingObserver owner;
  public final Activity otherActivity;
  public final ActivityMetadata callback;

  /**
   * The parameters come in a different order from the fields. Nothing is validated: a null owner
   * fails at owner.tracker, which is read before the try block, so that exception is not caught.
   */
  public ScreenLoadingTask(ScreenLoadingObserver owner, Activity activity, ScreenLoadingObserver holder, Activity otherActivity, ActivityMetadata callback, int callbackType) {
    this.callbackType = callbackType;
    this.owner = owner;
    this.activity = activity;
    this.holder = holder;
    this.otherActivity = otherActivity;
    this.callback = callback;
  }

  @Override
  public void run() {
    // The fields are copied into locals, and only these locals are read by the branches below.
    int callbackType = this.callbackType;
    ActivityMetadata callback = this.callback;
    Activity otherActivity = this.otherActivity;
    ScreenLoadingObserver holder = this.holder;
    Activity activity = this.activity;
    ScreenLoadingObserver owner = this.owner;
    switch (callbackType) {
        case 0: {
            // The tracker is fetched before the try so it is available to log any failure from the
            // branch body.
            AppLog tracker = owner.tracker;
            Object result;
            try {
                // Nothing is recorded unless isEligible accepts owner and activity. An ineligible
                // activity still ends with Unit as the result, so nothing is logged.
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // The cache key is the screen name of otherActivity, not of activity, which is
                    // used only for the eligibility check.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    // The cast assumes the registry is a UiLoadingRecorder. Any other
                    // implementation throws ClassCastException, which the catch below logs.
                    UiLoadingRecorder uiLoadingRecorder = (UiLoadingRecorder) screenLoadingRepo;
                    MemoryCache cache = uiLoadingRecorder.cache;
                    Object value = cache.get(screenName);
                    ScreenLoadingWrapper screenLoadingWrapper = (ScreenLoadingWrapper) value;
                    PipelineHolder pipelineHolder;
                    // A screen with no cached wrapper leaves pipelineHolder null, so nothing
                    // changes for a screen that ScreenTraceTask never stored a wrapper for.
                    if (screenLoadingWrapper != null) {
                        pipelineHolder = screenLoadingWrapper.handler;
                    } else {
                        pipelineHolder = null;
                    }
                    if (pipelineHolder != null) {
                        boolean mValue;
                        ActivityMetadata[] activityMetadata = (ActivityMetadata[]) pipelineHolder.first;
                        // Slot 9 counts only while it still holds a PendingScreenCallback
                        // placeholder. Once a real callback sits there, later runs leave it alone.
                        if (activityMetadata[9] instanceof PendingScreenCallback) {
                            mValue = true;
                        } else {
                            mValue = false;
                        }
                        if (!mValue) {
                            pipelineHolder = null;
                        }
                        if (pipelineHolder != null) {
                            activityMetadata = (ActivityMetadata[]) pipelineHolder.first;
                            boolean hasSlot = false;
                            // Only arrays with at least ten elements pass. For example, a
                            // ten-element array gives 9 < 10, so hasSlot is true.
                            if (9 < activityMetadata.length) {
                                hasSlot = true;
                            }
                            // Replace the pending placeholder in slot 9 with the captured callback
                            if (hasSlot) {
                                if (activityMetadata[9] instanceof PendingScreenCallback) {
                                    mValue = true;
                                } else {
                                    mValue = false;
                                }
                                if (mValue) {
                                    // The write goes into the array read from the cached holder's
                                    // first field, so the wrapper in the cache sees the new
                                    // callback without another put.
                                    activityMetadata[9] = callback;
                                }
                            }
                        }
                    }
                }
                // Unit marks success; the catch stores a failure wrapping the throwable instead.
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            // A non-null throwable from Result.a is logged with the callback's name and is not
            // rethrown, so run returns normally.
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityResumedPostRun", error);
            }
            break;
        }
        case 1: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Passes the callback to replaceItem under this screen name with 2, the number
                    // this class uses for onActivityPostCreated. The other branches use 8 for
                    // post-resumed, 5 for post-started, 6 for pre-resumed, 3 for pre-started, 7
                    // for resumed and 4 for started.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 2);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPostCreated", error);
            }
            break;
        }
        case 2: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Same flow as case 1, but with 8 for onActivityPostResumed.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 8);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPostResumed", error);
            }
            break;
        }
        case 3: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Same flow as case 1, but with 5 for onActivityPostStarted.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 5);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPostStarted", error);
            }
            break;
        }
        case 4: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Same flow as case 1, but with 6 for onActivityPreResumed.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 6);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPreResumed", error);
            }
            break;
        }
        case 5: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Same flow as case 1, but with 3 for onActivityPreStarted.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 3);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPreStarted", error);
            }
            break;
        }
        case 6: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    // Same flow as case 1, but with 7 for onActivityResumed.
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 7);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityResumed", error);
            }
            break;
        }
        // Any callbackType outside 0 to 6, including a negative one, lands here and is treated as
        // onActivityStarted.
        default: {
            AppLog tracker = owner.tracker;
            Object result;
            try {
                if (ScreenLoadingObserver.isEligible(owner, activity)) {
                    ScreenRegistry screenLoadingRepo = holder.screenLoadingRepo;
                    String screenName = CrashReportingUtils.getScreenName(otherActivity);
                    ((UiLoadingRecorder) screenLoadingRepo).replaceItem(screenName, callback, 4);
                }
                result = Unit.INSTANCE;
            } catch (Throwable throwable) {
                result = ResultKt.createFailure(throwable);
            }
            Throwable error = Result.a(result);
            if (error != null) {
                MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityStarted", error);
            }
            // Because the switch is the last statement in run, this return ends run the same way
            // the other branches' break does.
            return;
        }
    }
  }
}
