package app.session5;

import java.util.concurrent.Executor;

import kotlin.LazyKt;

import app.locale2.LazyValue;
import app.task3.TaskRunnable;

public final class BackgroundExecutors {

    public static final BackgroundExecutors instance = new BackgroundExecutors();

    public static final LazyValue primary =
            LazyKt.b(ServiceProvider.tracker);

    public static final LazyValue ioExecutor =
            LazyKt.b(ServiceProvider.executor);

    public static final LazyValue scheduler =
            LazyKt.b(ServiceProvider.status);

    public static final LazyValue dispatcher =
            LazyKt.b(ServiceProvider.config);

    /**
     * Wraps the filter in a TaskRunnable and gives it to ioExecutor; no result comes back to the
     * caller.
     */
    public final void submit(EventFilter filter2) {
        // Throws ClassCastException if the lazy value is not an Executor.
        Executor e = ((Executor) ioExecutor.getValue());
        e.execute(new TaskRunnable(filter2, 3));
        }
}
