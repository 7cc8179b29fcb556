/*
 * Routes each submitted Runnable to a target chosen by kind. Kind 0 uses a single-thread executor
 * whose thread comes from ConfigurableThreadFactory(0). Kind 1 uses the analytics service's task
 * queue after making sure that queue is initialized. Kinds 2 and 3 use an h0_2 handler that posts
 * the runnable. The Looper constructor sets kind 3 with a handler on that looper; the int
 * constructor builds a main-looper handler for 2 and the executor for any other value.
 */
package app.concurrent;

import android.os.Looper;

import app.locale.AnalyticsService;
import app.locale.AppConfigFetchCoroutine;
import app.locale.LocaleTaskQueue;

import com.google.android.gms.internal.measurement.h0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerExecutor implements Executor {

    public final Object target;
    public static volatile HandlerExecutor instance;
    public final int kind;

    public HandlerExecutor(Looper looper) {
        this.kind = 3;
        this.target = new h0_2(looper, 3);
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((ExecutorService) this.target).execute(runnable);
                return;
            case 1:
                AppConfigFetchCoroutine appConfigFetchCoroutine = (AppConfigFetchCoroutine) this.target;
                AnalyticsService analyticsService = (AnalyticsService) appConfigFetchCoroutine.service;
                LocaleTaskQueue queue = analyticsService.queue;
                // This runs on every execute, ahead of enqueue, so the queue is set up before the
                // first runnable reaches it.
                AnalyticsService.ensureInitialized(queue);
                queue.enqueue(runnable);
                return;
            case 2:
                ((h0_2) this.target).post(runnable);
                return;
        }
        ((h0_2) this.target).post(runnable);
    }

    public HandlerExecutor(AppConfigFetchCoroutine appConfigFetchCoroutine) {
        this.kind = 1;
        this.target = appConfigFetchCoroutine;
    }

    public HandlerExecutor(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                h0_2 handler = new h0_2(Looper.getMainLooper());
                Looper.getMainLooper();
                this.target = handler;
                break;
            default:
                this.target = Executors.newSingleThreadExecutor(new ConfigurableThreadFactory(0));
                break;
        }
    }
}
