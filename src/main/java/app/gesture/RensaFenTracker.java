/*
 * Watches touch and pinch gestures on the current activity and turns each hit into a user step and
 * a repro interaction. The constructor builds the detectors. On API 29 and below it uses the
 * application context. Above that it binds to the last activity through attachDetectors and
 * subscribes to app state changes. The listener classes call trackGestureAt, which skips touches
 * on the floating button, then finds the targeted view in the decor view tree and queues the
 * result under "USER-STEPS". The static addReproInteraction and addTouchUserStep methods record
 * the outcome. onResumed and onDestroyed keep the detectors tied to a live activity.
 */
package app.gesture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.lifecycle2.AppStateListener;
import app.lifecycle2.MultiHolder;

import captor.FinePrintPostRunnable;
import captor.SmartCapture;

import com.instabug.bug.invocation.invoker.FloatingButtonInvoker$FloatingButton;

import app.core4.AppConfig;

import app.core6.AppDispatcher;
import core.FeatureManager;
import app.core6.FeatureState;

import app.core7.DiagnosticsLogger;

import app.executor.Executors2;

import invocation.InvocationManager;

import invokers.FloatingButtonTracker;
import app.taskqueue.GestureTracker;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.Pair;

import app.core5.ActionDispatcher;
import lifecycle.ActivityTracker;

import app.di2.ServiceLocator;

import logging.Logger2;

import app.datahub.LogDistributor;

import stepmodel.UserStep;

import app.finder.NodeFinder;
import app.finder.ViewDescriber;

public final class RensaFenTracker implements AppStateListener {
    public static RensaFenTracker instance;
    public final int longPressTimeout;
    public boolean scaling;
    /**
     * The activity the detectors were last built for. It is held weakly so the tracker does not
     * keep a finished activity alive.
     */
    public WeakReference activityRef;
    public final int tapTimeout;
    public long lastTapTime = -1;
    public float downX;
    public float downY;
    public long lastMoveTime = -1;
    public boolean tracking = false;
    public GestureDetector gestureDetector;
    /**
     * The detector is held weakly, so get() can return null once nothing else references it.
     */
    public WeakReference scaleDetector;
    public MultiHolder repro;

    public RensaFenTracker() {
        scaling = false;
        // On API 29 and below the detectors use the application context, and activityRef stays
        // null. If there is no application context, both detectors stay null.
        if (Build.VERSION.SDK_INT <= 29) {
            Context applicationContext = AppDispatcher.getAppContext();
            if (applicationContext != null) {
                gestureDetector = new GestureDetector(applicationContext, new TouchGestureListener(this));
                scaleDetector = new WeakReference(new ScaleGestureDetector(applicationContext, new PinchGestureListener(this)));
            }
        } else {
            attachDetectors();
            // The null check means the app state subscriber is created and its session initialized
            // only once per tracker.
            if (this.repro == null) {
                this.repro = ServiceLocator.createAppStateSubscriber(this);
                this.repro.initSession();
            }
        }
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.tapTimeout = 200;
    }

    public static void addReproInteraction(ViewDescriber viewDescriber, String s, Context context) throws InterruptedException, ExecutionException {
        SmartCapture targetCaptor = ServiceLocator.getOriginalCaptor();
        // Submits a check to the original captor and blocks for its Boolean result. When the
        // result is false, nothing is recorded.
        if (!(Boolean) targetCaptor.submitAndGet(new FinePrintPostRunnable(targetCaptor, 0))) {
            return;
        }
        try {
            // The bitmap future is requested before the view checks, so it is already running when
            // the interaction is added.
            Future bitmapFuture = viewDescriber.describeOrigin();
            Reference viewRef = viewDescriber.viewRef;
            // The view is re-read from the weak reference before each check because it may be
            // cleared between reads. A cleared reference raises IllegalArgumentException, which is
            // caught and logged below.
            Object orig = viewRef.get();
            if (orig == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            // Check if the view is of type SeekBar
            if (((View) orig) instanceof SeekBar) {
                s = "MOVE";
            }

            orig = viewRef.get();
            if (orig == null) {
                throw new IllegalArgumentException("Origin View is null");
            }
            // Check if the view is of type CompoundButton
            if (((View) orig) instanceof CompoundButton) {
                orig = viewRef.get();
                if (orig == null) {
                    throw new IllegalArgumentException("Origin View is null");
                }
                View view = (View) orig;
                // A checked button gives the step DISABLE, otherwise ENABLE
                if ((view instanceof CompoundButton) ? ((CompoundButton) view).isChecked() : false) {
                    s = "DISABLE";
                } else {
                    s = "ENABLE";
                }
            }
            // The interaction is tagged with the simple class name of the given context, such as
            // the activity's class name.
            ServiceLocator.getOriginalCaptor().addInteraction(s, context.getClass().getSimpleName(), viewDescriber, bitmapFuture);
        } catch (IllegalArgumentException e12) {
            Logger2.error("IBG-Core", "Error while adding repro interaction");
        }
    }

    public static void addTouchUserStep(ViewDescriber viewDescriber, String s, Context context) {
        if (FeatureManager.getInstance().getFeatureState("TRACK_USER_STEPS") == FeatureState.ENABLED) {
            int targetVersion = DiagnosticsLogger.getInstance().mode;
            // A step passes when the mode is not 8, or when limited tracking is off, or when it is
            // a background or foreground step. For example, with mode 8 and limitedTracking true,
            // "TAP" is dropped but "APPLICATION_FOREGROUND" is kept.
            if (targetVersion != 8 || !AppConfig.getInstance().limitedTracking
                    || targetVersion == 8 && (s.equals("APPLICATION_BACKGROUND") || s.equals("APPLICATION_FOREGROUND"))) {
                try {
                    ActionDispatcher dispatcher = ActionDispatcher.getInstance();
                    // Building the event can throw IllegalArgumentException. That case is logged,
                    // and no step is distributed.
                    UserStep event = viewDescriber.buildGestureEvent(context, s);
                    ((LogDistributor) dispatcher.target).distribute(event);
                } catch (IllegalArgumentException e12) {
                    Logger2.error("IBG-Core", "Error while adding touch user step");
                }
            }
        }
    }

    @Override
    public final void onDestroyed() {
        // On API 28 and above, a destroyed activity triggers a rebind to whatever activity the
        // tracker last saw.
        if (Build.VERSION.SDK_INT >= 28) {
            attachDetectors();
        }
    }

    @Override
    public final void onResumed() {
        if (Build.VERSION.SDK_INT >= 28) {
            // Drop detectors bound to a destroyed activity
            Reference ref = this.activityRef;
            if (ref != null) {
                Activity storedActivity = (Activity) ref.get();
                if (storedActivity != null && storedActivity.isDestroyed()) {
                    gestureDetector = null;
                    scaleDetector = null;
                }
            }
        }
    }

    public final void trackGestureAt(String gesture, float x, float y) {
        // skip touches that land on the floating button
        InvocationManager tracker = ServiceLocator.manager;
        if (tracker != null) {
            // Coordinates are truncated to whole pixels for the Rect hit test.
            int rx = (int) x;
            int ry = (int) y;
            AtomicReferenceArray array = tracker.invokers;
            boolean hasFloatingBtn = false;
            if (array != null) {
                // Only the first FloatingButtonTracker found among the invokers is checked,
                // because the loop breaks after it.
                for (int i = 0; i < tracker.invokers.length(); i++) {
                    GestureTracker t = (GestureTracker) tracker.invokers.get(i);
                    if (t instanceof FloatingButtonTracker) {
                        Reference refBtn = ((FloatingButtonTracker) t).buttonRef;
                        Rect rect;
                        // An empty Rect contains no point, so a missing button, or one at position
                        // 0, never blocks the gesture.
                        if (refBtn == null) {
                            rect = new Rect();
                        } else {
                            FloatingButtonInvoker$FloatingButton floatingButtonView = (FloatingButtonInvoker$FloatingButton) refBtn.get();
                            if (floatingButtonView != null && floatingButtonView.e != 0.0f && floatingButtonView.f != 0.0f) {
                                // The button's bounds start at its stored position and extend by
                                // its width and height. For example, e=100, f=200 and a 50x50
                                // button give (100,200,150,250), so a touch at (120,220) is
                                // skipped.
                                rect = new Rect((int) floatingButtonView.e, (int) floatingButtonView.f, (int) (floatingButtonView.getWidth() + floatingButtonView.e), (int) (floatingButtonView.f + floatingButtonView.getHeight()));
                            } else {
                                rect = new Rect();
                            }
                        }
                        hasFloatingBtn = rect.contains(rx, ry);
                        break;
                    }
                }
            }
            if (hasFloatingBtn) return;
        }

        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        View activityDecorView = null;
        Pair pairTargetedValue;

        if (currentActivity != null)
            activityDecorView = currentActivity.getWindow().getDecorView();

        // Gestures are only resolved while a current activity with a decor view exists. Otherwise
        // they are silently dropped.
        if (currentActivity != null && activityDecorView != null) {
            try {
                NodeFinder pathFinder = (NodeFinder) ServiceLocator.lazyAppState.getValue();
                // The decor view tree is parsed and searched at the point. The result pairs the
                // target's describer with the gesture name to record, which may differ from the
                // input. A null result means no target was found.
                pairTargetedValue = pathFinder.findTarget(ServiceLocator.viewTreeParser.parse(activityDecorView), x, y, gesture);
                if (pairTargetedValue == null) return;
            } catch (Throwable e12) {
                Logger2.errorWithCause("IBG-Core", "Error while locating UI component", e12);
                return;
            }

            ViewDescriber descriptor = (ViewDescriber) pairTargetedValue.getFirst();
            String finalGesture = (String) pairTargetedValue.getSecond();
            // The describer, the final gesture and the activity are handed to work queued under
            // the "USER-STEPS" name.
            Executors2.executeOn(new androidx.fragment.app.e_2(this, descriptor, finalGesture, currentActivity, 27), "USER-STEPS");
        }
    }

    public final void trackGesture(String gesture, MotionEvent motionEvent) {
        if (motionEvent != null) {
            // Raw screen coordinates are cast to int before being widened back to float, so
            // fractional pixels are dropped. A null event is ignored.
            trackGestureAt(gesture, (int) motionEvent.getRawX(), (int) motionEvent.getRawY());
        }
    }

    public final void attachDetectors() {
        // Rebind the detectors when the tracked activity has changed
        Activity internalActivity = ActivityTracker.INSTANCE.getLastActivity();
        Reference ref = this.activityRef;
        Activity currentlyStoredActivity = ref != null ? (Activity) ref.get() : null;
        // The activities are compared by identity, so detectors are rebuilt only when the last
        // activity really changed.
        if (internalActivity != currentlyStoredActivity) {
            // The old detectors are cleared first. If there is no last activity, both detectors
            // end up null and activityRef keeps its previous value.
            gestureDetector = null;
            scaleDetector = null;
            if (internalActivity != null) {
                activityRef = new WeakReference(internalActivity);
                gestureDetector = new GestureDetector(internalActivity, new TouchGestureListener(this));
                scaleDetector = new WeakReference(new ScaleGestureDetector(internalActivity, new PinchGestureListener(this)));
            }
        }
    }
}
