/*
 * Schedules screenshot capture requests onto an ordered background queue keyed "screenshot",
 * wrapping each request in a TaskDispatcher. Errors thrown while scheduling are not rethrown to
 * the caller. Any throwable becomes a Kotlin failure value, and its throwable is formatted, sent
 * to the diagnostics reporter and the core log, then delivered to the request's callback through
 * onError. A successful schedule leaves the callback untouched here; the queued task does the
 * rest.
 */
package screenshot;

import android.app.Activity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.support2.ErrorFormatter;

import diagnostics.Logger2;

import logging.CoreLog;

import app.di2.ServiceLocator;

import app.core4.PipelineHolder;

import app.executor.Executors2;

import app.tasks5.TaskDispatcher;

import capture.CaptureRequest;

public final class ScreenshotCapturer implements CaptureListener {
    public static final ScreenshotCapturer INSTANCE = new ScreenshotCapturer();

    @Override
    public synchronized void capture(CaptureRequest captureRequest) {
        Object result;

        try {
            Reference activityReference = (WeakReference) captureRequest.target.activityReference;
            if (activityReference != null) {
                Activity activity = (Activity) activityReference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.isDestroyed();
                }
            }
            PipelineHolder pipelineHolder = ServiceLocator.pipelineHolder;
            result = Unit.INSTANCE;
            Executors2.executeOrdered(new TaskDispatcher(captureRequest, 14), "screenshot");
        } catch (Throwable t) {
            // Catching Throwable keeps any scheduling failure inside this method, routed through
            // the result value below.
            result = ResultKt.createFailure(t);
        }

        Throwable exception = Result.a(result);
        if (exception != null) {
            String errorMsg = ErrorFormatter.format("couldn't capturing screenshot", exception);
            Logger2.report(0, errorMsg, exception);
            CoreLog.error("IBG-Core", errorMsg, exception);
        }
        // The callback must be non-null when scheduling fails, otherwise the onError call itself
        // throws.
        ScreenshotCallback callback = captureRequest.callback;
        Throwable exception2 = Result.a(result);
        if (exception2 != null) {
            callback.onError(exception2);
        }
    }

}
