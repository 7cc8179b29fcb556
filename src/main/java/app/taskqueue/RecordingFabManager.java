/*
 * Shows a draggable screen-recording button in an overlay added to the current activity's decor
 * view, together with mute and stop buttons and a hint bubble. layoutFab builds the overlay and
 * all the buttons, measures the corner anchors, and either places the main button at the
 * configured corner or rescales its last position to the new window size. The lifecycle callbacks
 * re-run that layout or detach the views. A click on the main button toggles the side buttons,
 * which showSideButtons shows only near a corner and layoutButtons positions. The first click
 * while not recording also starts the recording service. Subscriptions gather in disposables and
 * subscription, and reset disposes them, clears the recording state and detaches the views so the
 * next layoutFab starts fresh.
 */
package app.taskqueue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.datastore.preferences.protobuf.l_2;

import com.google.android.gms.internal.measurement.c4_2;
import com.instabug.bug.internal.video.ScreenRecordingService;
import com.instabug.bug.invocation.invoker.ScreenRecordingFab$DraggableRecordingFloatingActionButton;
import com.instabug.bug.view.floatingactionbutton.MuteFloatingActionButton;
import com.instabug.bug.view.floatingactionbutton.RecordingFloatingActionButton;
import com.instabug.bug.view.floatingactionbutton.StopFloatingActionButton;
import com.instabug.library.R;
import com.instabug.library.internal.view.BubbleTextView;
import com.torlarel.app.fragment.TaskRunner;

import java.lang.ref.WeakReference;

import observables.ObservableWrapper;

import app.core5.ActivityTracker;
import app.core6.AppDispatcher;
import app.core6.TextKey;
import app.core7.DiagnosticsLogger;
import app.compat.PlatformHelper;
import app.coroutines.ClickHandler;
import app.di2.ServiceLocator;
import app.executor.Executors2;
import app.handlers.MultiHandler;
import app.lifecycle2.AppStateListener;
import app.lifecycle2.ConfigurationTracker;
import app.lifecycle2.MultiHolder;
import app.locale2.ScreenChangeWatcher;
import app.survey.question.DispatchRunnable;
import app.task3.TaskRunnable;
import capture.PreconditionChecks;
import disposable.DisposableSet;
import functions.FunctionConstants;
import observers.CallbackSubscription;
import permissions.ContextCompatHelper;
import recording.PublishFlag;
import streams.StreamSubscription;
import subjects.PublishSubject;

/**
 * Manages the video recording FAB lifecycle, including the main record button,
 * mute and stop action buttons, and the hint bubble shown during recording.
 */
public final class RecordingFabManager implements View.OnClickListener, AppStateListener {

    /**
     * Tolerance in pixels used by showSideButtons: the button counts as sitting at an anchor when
     * its margin is within 20 of it.
     */
    static final int NO_TOUCH_DISTANCE = 20;

    public final DisposableSet disposables = new DisposableSet();
    public final Handler mainHandler = new Handler();

    public final PublishFlag recordingController;
    public MultiHolder subscription = null;
    private boolean stateSubscribed = false;

    /**
     * Last placed position of the main button. On a relayout it is rescaled by the old-to-new
     * window size ratio.
     */
    public int fabX = 0, fabY = 0;
    public boolean isRecording = false;
    public boolean micEnabled = true;
    public int orientation = 0;
    public boolean adjustForKeyboard = false;
    public int statusBarHeight = 0;
    public int normalFabSize;
    public int miniFabSize;
    public int actionsSpacing;
    public int rightX, topY, bottomY;
    public boolean actionsVisible = false;
    public float density;
    public int contentHeight = 0;
    public int decorWidth = 0;
    public int displayWidth = 0;
    public ScreenChangeWatcher screenChangeWatcher;

    public long timestamp;

    public ScreenRecordingFab$DraggableRecordingFloatingActionButton draggableRecordFab;
    public FrameLayout overlayLayout;
    public StopFloatingActionButton stopFab;
    public MuteFloatingActionButton muteFab;
    public WeakReference activityRef;
    public FrameLayout.LayoutParams fabLayoutParams;
    public BubbleTextView hintBubble;
    public boolean bubbleShown;

    /**
     * Removed from mainHandler in reset so a pending post cannot run against the views after they
     * are cleared.
     */
    public final DispatchRunnable hideBubbleTask =
            new DispatchRunnable(this, 18);

    public RecordingFabManager(PublishFlag publishFlag) {
        this.recordingController = publishFlag;
    }

    /**
     * Lays out the button on the currently tracked activity once its decor height is known. When
     * the height is not yet positive, it posts a FileSelector task to run after 500 ms instead. It
     * does nothing when no activity is current.
     */
    @Override
    public final void onDestroyed() {
        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (PlatformHelper.getDecorHeight(currentActivity) > 0) {
            contentHeight = PlatformHelper.getDecorHeight(currentActivity);
            Window window = currentActivity.getWindow();
            decorWidth = window != null ? window.getDecorView().getWidth() : 0;
            layoutFab(currentActivity, decorWidth, contentHeight);
        } else {
            Executors2.postDelayed(new FileSelector(this, 0), 500L);
        }
    }

    @Override
    public final void onPaused() {
        detachViews();
        hideBubble();
    }

    /**
     * Gives the top margin at which a normal-size button sits one spacing above the bottom of the
     * visible frame, which shrinks while a keyboard is shown. Example: a frame height of 1200,
     * spacing 16 and button size 56 give 1200 - 16 - 56 = 1128.
     */
    public final int computeBottomOffset(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return (r.height() - actionsSpacing) - normalFabSize;
    }

    /**
     * Rebuilds the whole overlay on each call. The old overlay's children are removed first and a
     * new FrameLayout replaces it, while fabLayoutParams, fabX, fabY and statusBarHeight carry
     * over from earlier calls.
     */
    public final void layoutFab(Activity activity, int decorWidth, int decorHeight) {
        if (overlayLayout != null) {
            overlayLayout.removeAllViews();
        }
        overlayLayout = new FrameLayout(activity);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        orientation = activity.getResources().getConfiguration().orientation;
        density = activity.getResources().getDisplayMetrics().density;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        displayWidth = displayMetrics.widthPixels;

        normalFabSize = (int) activity.getResources().getDimension(R.dimen.instabug_fab_size_normal);
        miniFabSize = (int) activity.getResources().getDimension(R.dimen.instabug_fab_size_mini);
        actionsSpacing = (int) activity.getResources().getDimension(R.dimen.instabug_fab_actions_spacing);

        int offsetY = PlatformHelper.getStableBottomInset(activity);

        // A positive cached statusBarHeight is reused. Otherwise the value is taken from the
        // visible frame's top, then from the platform's status_bar_height dimen, and finally set
        // to 24dp rounded to the nearest pixel; at density 2.75 that last fallback is (int)(66 +
        // 0.5) = 66.
        int resolvedStatusBar = statusBarHeight;
        if (resolvedStatusBar <= 0) {
            // Try the visible display frame first
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            resolvedStatusBar = rect.top;
            // Fall back to the status bar dimension resource
            if (resolvedStatusBar <= 0) {
                try {
                    Resources resources = activity.getResources();
                    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                    resolvedStatusBar = resourceId > 0
                            ? resources.getDimensionPixelSize(resourceId) : 0;
                } catch (Exception e) {
                    resolvedStatusBar = 0;
                }
            }
            if (resolvedStatusBar <= 0) {
                resolvedStatusBar = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24
                        , activity.getResources().getDisplayMetrics()) + 0.5f);
            }
        }
        statusBarHeight = resolvedStatusBar;

        // These are the corner anchors for the main button's margins. The left edge is 0, the
        // right edge is one spacing inside the width, the top is just below the status bar, and
        // the bottom is also raised by the stable bottom inset. Example: a width of 1080, button
        // 168 and spacing 48 give rightX = 864.
        rightX = (decorWidth - normalFabSize) - actionsSpacing;
        topY = statusBarHeight;
        bottomY = (decorHeight - normalFabSize) - actionsSpacing - offsetY;

        hintBubble = new com.instabug.library.internal.view.BubbleTextView(activity, null);
        hintBubble.L = -1;
        hintBubble.setTextColor(-1);
        hintBubble.h = new RectF();
        hintBubble.A = new Paint(1);
        hintBubble.A.setColor(-12303292);
        hintBubble.A.setStyle(Paint.Style.FILL);
        // The bubble's geometry is derived from one 7dp unit: padding is 1.5 units on the left,
        // 2.5 on the right and 1 unit above and below. At density 3 the unit is 21, giving padding
        // of 31, 21, 52 and 21.
        float bubbleUnit = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.0F,
                hintBubble.getContext().getResources().getDisplayMetrics());
        hintBubble.B = bubbleUnit;
        hintBubble.I = bubbleUnit / 2.0F;
        int verticalPadding = (int) bubbleUnit;
        double leftPadding = 1.5 * bubbleUnit;
        hintBubble.setPadding((int) leftPadding, verticalPadding,
                (int) (leftPadding + bubbleUnit), verticalPadding);
        hintBubble.C = new PointF();
        hintBubble.D = new PointF();
        hintBubble.E = new PointF();
        hintBubble.H = new Path();
        hintBubble.setText(c4_2.c(
                AppDispatcher.getAppContext(), TextKey.VIDEO_RECORDING_FAB_BUBBLE_HINT,
                R.string.instabug_str_video_recording_hint));

        muteFab = new MuteFloatingActionButton(activity);

        Activity resumedActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        // Checking permission result 0 means RECORD_AUDIO is granted. Without it, a visible mute
        // button is hidden, since muting has nothing to act on.
        boolean hasPermission = resumedActivity != null
                && ContextCompatHelper.checkPermission(resumedActivity,
                        "android.permission.RECORD_AUDIO") == 0;
        if (!hasPermission && muteFab.getVisibility() == View.VISIBLE) {
            muteFab.setVisibility(View.GONE);
        }

        if (micEnabled) {
            muteFab.m();
        } else {
            muteFab.n();
        }

        muteFab.setOnClickListener(new ClickHandler(this, 19));
        stopFab = new StopFloatingActionButton(activity);

        // This subscription is made once until reset and kept in disposables, so reset disposes it.
        PublishSubject stateSubject = (PublishSubject) PublishFlag.getInstance().stateSubject;
        // layoutFab runs on every relayout, so this flag keeps the state stream subscribed only
        // once per cycle. reset clears the flag after disposing the subscription.
        if (!stateSubscribed) {
            stateSubscribed = true;
            disposables.add(
                    new ObservableWrapper(stateSubject)
                            .subscribe(new FileTask(this), FunctionConstants.DEFAULT_ERROR_CONSUMER));
        }
        if (stopFab != null) {
            stopFab.setOnClickListener(
                    new com.torlarel.app.fragment.ActionClickListener2(13, this, activity));
        }
        draggableRecordFab = new ScreenRecordingFab$DraggableRecordingFloatingActionButton(this, activity);
        // The first layout creates params of normal-button size with gravity 51 (TOP|LEFT) and
        // puts the button at the configured corner. The default branch covers BOTTOM_RIGHT and any
        // other value.
        if (fabLayoutParams == null) {
            fabLayoutParams = new FrameLayout.LayoutParams(normalFabSize, normalFabSize, 51);
            draggableRecordFab.setLayoutParams(fabLayoutParams);
            switch (DiagnosticsLogger.getInstance().recordingFabPosition) {
                case TOP_LEFT:
                    draggableRecordFab.n(0, topY);
                    break;
                case BOTTOM_LEFT:
                    draggableRecordFab.n(0, bottomY);
                    break;
                case TOP_RIGHT:
                    draggableRecordFab.n(rightX, topY);
                    break;
                default:
                    draggableRecordFab.n(rightX, bottomY);
                    break;
            }

        } else {
            // Before this line, the left and right margins summed to the previous window width,
            // because rightMargin is set to width minus leftMargin. The saved position is
            // therefore scaled proportionally. Example: fabX 300, an old width of 1080 and a new
            // width of 2340 give round(300 * 2340 / 1080.0) = 650.
            float f = fabX * decorWidth / (float) (fabLayoutParams.leftMargin + fabLayoutParams.rightMargin);
            float f2 = fabY * decorHeight / (float) (fabLayoutParams.topMargin + fabLayoutParams.bottomMargin);
            fabX = Math.round(f);
            fabY = Math.round(f2);
            fabLayoutParams.leftMargin = fabX;
            fabLayoutParams.rightMargin = decorWidth - fabLayoutParams.leftMargin;
            fabLayoutParams.topMargin = fabY;
            fabLayoutParams.bottomMargin = decorHeight - fabY;
            draggableRecordFab.setLayoutParams(fabLayoutParams);
            draggableRecordFab.o();
        }

        if (draggableRecordFab != null) {
            draggableRecordFab.setOnClickListener(this);
            if (overlayLayout != null) {
                overlayLayout.addView(draggableRecordFab);
            }
        }

        // The new button's displayed state is restored from isRecording, so a relayout during a
        // recording keeps showing it as recording.
        RecordingFloatingActionButton.a_2 state =
                isRecording ? RecordingFloatingActionButton.a_2.RECORDING : RecordingFloatingActionButton.a_2.STOPPED;

        if (draggableRecordFab != null) {
            draggableRecordFab.setRecordingState(state);
        }

        // The decor view is cast to FrameLayout, so this requires the window's decor view to be a
        // FrameLayout. Otherwise the cast throws ClassCastException.
        Window window = activity.getWindow();
        ((FrameLayout) window.getDecorView()).addView(overlayLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(1, this, activity), 100);

        // The activity is held weakly so the manager does not keep it alive. detachViews clears
        // this reference.
        activityRef = new WeakReference(activity);
        screenChangeWatcher = new ScreenChangeWatcher(activity, new FileTask(this));
    }
    /**
     * Shows the mute and stop buttons only when the main button is close to an anchor on both
     * axes. Horizontally that means within 20 px of the left edge or rightX; vertically it means
     * within 20 px of deltaY or bottomY. Example: a leftMargin of 10 with a topMargin 10 away from
     * bottomY passes, while a leftMargin of 400 returns early.
     */
    public final void showSideButtons() {
        int yForBottom = topY;
        Activity activity = null;
        if (activityRef != null) {
            activity = (Activity) activityRef.get();
        }

        int[] position = {0, 0};
        if (draggableRecordFab != null) {
            draggableRecordFab.getLocationOnScreen(position);
        }
        int[] coordinates = position;
        boolean overrideKeyboard = adjustForKeyboard;
        int deltaY = yForBottom;
        // When keyboard adjustment is on and the button is not on the top row, the first vertical
        // anchor becomes the keyboard-aware bottom offset instead of topY.
        if (overrideKeyboard) {
            if (activity != null && coordinates[1] != topY) {
                deltaY = computeBottomOffset(activity);
            }
        }
        FrameLayout.LayoutParams params = fabLayoutParams;
        if (params != null && (
                (Math.abs(params.leftMargin) > NO_TOUCH_DISTANCE && Math.abs(params.leftMargin - rightX) > NO_TOUCH_DISTANCE)
                        || (Math.abs(params.topMargin - deltaY) > NO_TOUCH_DISTANCE && Math.abs(params.topMargin - bottomY) > NO_TOUCH_DISTANCE))) {
            return;
        }

        layoutButtons();
        // Each button is detached from any earlier parent before being re-added, because Android's
        // addView throws if the child already has a parent.
        if (muteFab != null && muteFab.getParent() != null) {
            ((ViewGroup) muteFab.getParent()).removeView(muteFab);
        }
        if (overlayLayout != null && muteFab != null) {
            overlayLayout.addView(muteFab);
            overlayLayout.setNextFocusForwardId(R.id.instabug_video_mute_button);
        }
        if (stopFab != null && stopFab.getParent() != null) {
            ((ViewGroup) stopFab.getParent()).removeView(stopFab);
        }
        if (overlayLayout != null && stopFab != null) {
            overlayLayout.addView(stopFab);
        }
        actionsVisible = true;
    }

    /**
     * Unless the button sits on the top row, it is moved down to bottomY at the same x. When it is
     * at the right edge, bottomY is first recomputed from the full display height; that drops the
     * inset that layoutFab subtracted.
     */
    public final void repositionFab() {
        int[] locationOnScreen = {0, 0};
        if (draggableRecordFab != null) {
            draggableRecordFab.getLocationOnScreen(locationOnScreen);
        }

        if (locationOnScreen[1] != topY
                && draggableRecordFab != null) {
            if (activityRef != null && activityRef.get() != null) {
                contentHeight = ((Activity) activityRef.get()).getResources().getDisplayMetrics().heightPixels;
            }
            if (locationOnScreen[0] == rightX) {
                bottomY = contentHeight - normalFabSize - actionsSpacing;
            }
            draggableRecordFab.n(locationOnScreen[0], bottomY);
            if (bubbleShown) {
                hideBubble();
            }
        }
    }

    /**
     * Clears the activity reference, releases the screen watcher and removes the overlay from its
     * window. The mute button, stop button and bubble objects are kept for reset to clear.
     */
    public final void detachViews() {
        activityRef = null;
        if (screenChangeWatcher != null) {
            screenChangeWatcher.release();
        }
        if (draggableRecordFab != null) {
            draggableRecordFab.setOnClickListener(null);
            draggableRecordFab = null;
        }
        if (overlayLayout != null) {
            overlayLayout.setOnClickListener(null);
            if (overlayLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlayLayout.getParent()).removeView(overlayLayout);
            }
            overlayLayout = null;
        }
    }

    /**
     * bubbleShown guards the removal, so calling this repeatedly is harmless.
     */
    public final void hideBubble() {
        if (bubbleShown) {
            bubbleShown = false;
            if (overlayLayout != null && hintBubble != null) {
                overlayLayout.removeView(hintBubble);
            }
        }
    }

    /**
     * The event dispatcher is created only once, but its session is started on every call. Each
     * call also adds one more configuration subscription to disposables, which reset disposes.
     */
    public final void observeState() {
        if (subscription == null) {
            subscription = ServiceLocator.createEventDispatcher(this);
        }
        subscription.initSession();

        if (ConfigurationTracker.instance == null) {
            ConfigurationTracker.instance = new ConfigurationTracker(5);
        }
        CallbackSubscription trackerSubscription =
                ConfigurationTracker.instance.subscribe(new MultiHandler(this, 8));
        disposables.add(trackerSubscription);
    }

    public final void reset() {
        // Repositioning runs first, while draggableRecordFab is still attached; detachViews later
        // sets it to null.
        repositionFab();
        MultiHolder multiHolder = subscription;
        if (multiHolder != null) {
            // The inner subscription is disposed and cleared under the holder's lock, so a
            // concurrent writer cannot slip a new value in between.
            synchronized (multiHolder) {
                StreamSubscription current = (StreamSubscription) multiHolder.second;
                if (current != null) {
                    current.dispose();
                }
                multiHolder.second = null;
            }
        }
        // Dispose the held subscriptions while keeping the set usable
        clear:
        if (!disposables.disposed) {
            l_2 pending;
            synchronized (disposables) {
                if (disposables.disposed) {
                    break clear;
                }
                pending = disposables.resources;
                disposables.resources = null;
            }
            DisposableSet.disposeAll(pending);
        }
        // Clearing the flags means the next layoutFab subscribes to the state stream again and
        // shows the button as stopped with the mic enabled.
        stateSubscribed = false;
        isRecording = false;
        micEnabled = true;
        actionsVisible = false;
        mainHandler.removeCallbacks(hideBubbleTask);
        detachViews();
        muteFab = null;
        stopFab = null;
        hintBubble = null;
    }

    /**
     * Centres the mini buttons horizontally on the main button using an offset of (normal - mini)
     * / 2; for example, 168 and 120 give 24. They stack above the main button when its top margin
     * exceeds 2 × (2 × spacing + mini), and below it otherwise.
     */
    public final void layoutButtons() {
        FrameLayout.LayoutParams fabParams;
        int stopOffset;
        int muteOffset;

        fabParams = new FrameLayout.LayoutParams(miniFabSize, miniFabSize);
        if (fabLayoutParams != null) {
            fabParams.leftMargin = fabLayoutParams.leftMargin + (normalFabSize - miniFabSize) / 2;
            fabParams.rightMargin = fabLayoutParams.rightMargin + (normalFabSize - miniFabSize) / 2;
        }

        FrameLayout.LayoutParams stopParams = null;
        if (stopFab != null && fabLayoutParams != null) {
            stopParams = new FrameLayout.LayoutParams(stopFab.getWidth(), stopFab.getHeight());
            stopParams.leftMargin = fabLayoutParams.leftMargin + (normalFabSize - miniFabSize) / 2;
            stopParams.rightMargin = fabLayoutParams.rightMargin + (normalFabSize - miniFabSize) / 2;
        }

        int fabTopMargin;
        if (fabLayoutParams != null) {
            fabTopMargin = fabLayoutParams.topMargin;
            int totalOffset = (actionsSpacing * 2 + miniFabSize) * 2;

            // With mini 120 and spacing 48, the threshold is 432 and each item step is 168. A top
            // margin of 1500 puts the stop button at 1332 and the mute button at 1164. A top
            // margin of 200 puts the stop button at 200 + 168 + 48 = 416 and the mute button at
            // 584.
            if (fabTopMargin > totalOffset) {
                int itemSpacing = miniFabSize + actionsSpacing;
                stopOffset = fabTopMargin - itemSpacing;
                muteOffset = stopOffset - itemSpacing;
            } else {
                stopOffset = fabTopMargin + normalFabSize + actionsSpacing;
                muteOffset = stopOffset + miniFabSize + actionsSpacing;
            }

            if (stopParams != null) {
                stopParams.topMargin = stopOffset;
            }
            fabParams.topMargin = muteOffset;
        }

        if (muteFab != null) {
            muteFab.setLayoutParams(fabParams);
        }
        if (stopFab != null && stopParams != null) {
            stopFab.setLayoutParams(stopParams);
        }
    }

    @Override
    public final void onClick(View v) {
        // Each click toggles the side buttons. Only a click made while not recording also starts a
        // recording; later clicks just toggle.
        if (actionsVisible) {
            if (overlayLayout != null && muteFab != null) {
                overlayLayout.removeView(muteFab);
            }

            if (overlayLayout != null && stopFab != null) {
                overlayLayout.removeView(stopFab);
            }

            actionsVisible = false;
        } else {
            showSideButtons();
        }

        if (!isRecording) {
            if (draggableRecordFab != null) {
                draggableRecordFab.m("00:00", true);
            }
            isRecording = true;
            if (recordingController != null) {
                PublishFlag publishFlag = recordingController;
                publishFlag.recordingStarted = true;
                Context context = AppDispatcher.getAppContext();
                if (context != null) {
                    // The service is started with result code -1 (Activity.RESULT_OK) and the
                    // Intent stored in PreconditionChecks.resultData. The extra marks the
                    // recording as manual.
                    Intent data = PreconditionChecks.resultData;
                    Intent intent = new Intent(context, ScreenRecordingService.class);
                    intent.putExtra("result-code", -1);
                    intent.putExtra("is.manual.screen.recording", true);
                    intent.putExtra("data", data);
                    ScreenRecordingService.a(context, intent);
                }
                // One second after the start, a TaskRunnable runs on the controller through the
                // main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(publishFlag, 10),
                        1000L);
            }
            if (draggableRecordFab != null) {
                draggableRecordFab.setRecordingState(RecordingFloatingActionButton.a_2.RECORDING);
            }
        }
        hideBubble();
    }
}
