/*
 * Acts on one CaptureTask according to kind: 0 resets and restarts it, 1 stops it, and any other
 * kind restarts it, clearing its pending value, only while capture is ENABLED and an active crash
 * config exists; otherwise it queues a DispatchRunnable built from this task on Executors2.
 */
package app.events;

import app.core6.CaptureState;
import app.core6.TaggedHandler;

import app.core7.CrashConfig;

import app.survey.question.DispatchRunnable;

import app.executor.Executors2;

import app.taskqueue.CaptureTask;

public final class ConditionalTask implements Runnable {

    public final int kind;
    public final CaptureTask target;

    public ConditionalTask(CaptureTask target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                CaptureTask task = target;
                // reset() runs before start() so the task starts from a cleared state.
                task.reset();
                task.start();
                return;
            }

            case 1: {
                target.stop();
                return;
            }

            default: {
                CaptureState captureState = (CaptureState) TaggedHandler.getInstance().target;
                if (captureState == CaptureState.ENABLED && CrashConfig.getActiveInstance() != null) {
                    CaptureTask task = target;
                    task.reset();
                    task.pending = null;
                    task.start();
                    return;
                }
                Executors2.execute(new DispatchRunnable(this, 17));
                return;
            }
        }
    }
}
