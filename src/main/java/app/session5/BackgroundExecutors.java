/*
 * Holds four values from ServiceProvider, each created lazily on its first getValue call. submit
 * runs an EventFilter as a TaskRunnable on ioExecutor.
 */
package app.session5;

import java.util.concurrent.Executor;

import kotlin.LazyKt;

import kotlin.Lazy;
import app.task3.TaskRunnable;

public final class BackgroundExecutors {

    public static final BackgroundExecutors instance = new BackgroundExecutors();

    public static final Lazy primary =
            LazyKt.lazy(ServiceProvider.tracker);

    public static final Lazy ioExecutor =
            LazyKt.lazy(ServiceProvider.executor);

    public static final Lazy scheduler =
            LazyKt.lazy(ServiceProvider.status);

    public static final Lazy dispatcher =
            LazyKt.lazy(ServiceProvider.config);

    public final void submit(EventFilter filter2) {
        // Reading ioExecutor here creates it on the first submit; its value must be an Executor or
        // the cast throws.
        Executor e = ((Executor) ioExecutor.getValue());
        e.execute(new TaskRunnable(filter2, 3));
        }
}
