/*
 * Connects frame timing and activity lifecycle events to tracing helpers. Each Choreographer frame
 * forwards its timestamp to the FrameTracker. Each resumed activity that does not implement
 * FinePrintClickListener causes a TaskRunnable to be queued on a named executor, so that work does
 * not run inside the lifecycle callback. The constructor stores two UiTraceSink targets and takes
 * the TraceRecorder from CyreViaComponents and the executor from ServiceLocator. The trim-memory,
 * activity-created and focus callbacks do nothing.
 */
package milatia;

import android.app.Activity;
import android.view.Choreographer;

import frames.FrameTracker;
import frames.TraceRecorder;

import tracing.UiTraceListener;
import tracing.UiTraceSink;

import ui.FinePrintClickListener;

import app.task3.TaskRunnable;

import app.launch2.ActivityMetadata;

import app.lifecycle4.ActivityCallback;

import app.cyrevia.CyreViaComponents;

import apm.core.ServiceLocator;

import migration.ApmFragmentSpansMigration;

import rm.AppStateProvider;

import logging.AppLog;

import java.util.concurrent.Executor;

public final class MilaTiaFrameCallback implements Choreographer.FrameCallback, UiTraceListener, ActivityCallback {
    public final UiTraceSink frameCallbackTarget;
    public final UiTraceSink activityCallbackTarget;
    public final TraceRecorder traceSink;
    public final FrameTracker frameTracker;
    public final Executor executor;

    public MilaTiaFrameCallback(UiTraceSink frameCallbackTarget, UiTraceSink activityCallbackTarget, ApmFragmentSpansMigration fragmentSpansMigration, AppStateProvider appStateProvider, AppLog appLog, FrameTracker frameTracker) {
        this.frameCallbackTarget = frameCallbackTarget;
        this.activityCallbackTarget = activityCallbackTarget;
        this.traceSink = CyreViaComponents.getHandler();
        this.frameTracker = frameTracker;
        ServiceLocator.getLifecycleHandler();
        ServiceLocator.getExecutorManager();
        // The executor is looked up once, by name, at construction time, and every resume event
        // reuses it.
        this.executor = ServiceLocator.getNamedExecutor("CustomMilaTiaHandler");
    }

    @Override
    public final void onTrimMemory(int level) {
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Float.MAX_VALUE goes to the tracker as its first argument on every frame, and only the
        // frame time changes between calls. This method does not post itself again, so each call
        // handles one posted frame.
        frameTracker.onFrame(Float.MAX_VALUE, frameTimeNanos);
    }

    @Override
    public final void onActivityCreated(Activity activity, ActivityMetadata metadata) {
    }

    @Override
    public final void onActivityResumed(Activity activity, boolean flag) {
        // Activities that implement FinePrintClickListener are skipped before any task is made, so
        // no executor work happens for them.
        if (activity instanceof FinePrintClickListener) {
            return;
        }
        // The runnable gets this callback object and the constant 20, and it runs on the executor
        // rather than inline in the resume callback.
        TaskRunnable task = new TaskRunnable(this, 20);
        this.executor.execute(task);
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
    }
}
