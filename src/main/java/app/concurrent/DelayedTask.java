/*
 * Wraps a Callable as a one-shot scheduled task whose result lives in a future that FutureAdapter
 * builds from a DatabaseHelper given this task, the handler and the callable. The task orders
 * itself against other Delayed items by remaining time. run completes the future through the
 * Completer held in completer, and get, isDone and cancel read or act on that future.
 */
package app.concurrent;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import app.support2.FutureAdapter;

import app.data.DatabaseHelper;

import app.futures.Completer;
import app.futures.InboxFragmentBinding;

public final class DelayedTask implements RunnableScheduledFuture {

    public final InboxFragmentBinding future;
    /**
     * Starts empty, so run does nothing unless a Completer has been stored here before it runs.
     */
    public final AtomicReference completer = new AtomicReference(null);
    /**
     * An absolute time in System.currentTimeMillis terms, not a delay.
     */
    public final long triggerTime;
    public final Callable callable;

    public DelayedTask(Handler handler, long triggerTime, Callable callable) {
        this.triggerTime = triggerTime;
        this.callable = callable;
        this.future = FutureAdapter.getFuture(new DatabaseHelper(this, handler, callable, 5));
    }

    @Override
    public final boolean cancel(boolean bl) {
        return this.future.cancel(bl);
    }

    @Override
    public final int compareTo(Object object) {
        Delayed delayed = (Delayed) object;
        // Ordering is by remaining delay, so a task that is due sooner sorts first.
        return Long.compare(this.getDelay(TimeUnit.MILLISECONDS), delayed.getDelay(TimeUnit.MILLISECONDS));
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        return this.future.delegate.get();
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        // For example, a triggerTime 1500 ms ahead gives 1 for SECONDS, because convert truncates;
        // once the time has passed, the result is negative.
        return timeUnit.convert(this.triggerTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public final boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.future.delegate.isDone();
    }

    @Override
    public final boolean isPeriodic() {
        return false;
    }

    @Override
    public final void run() {
        // The completer is taken at most once, so the callable runs only a single time.
        Completer completer = (Completer) this.completer.getAndSet(null);
        if (completer == null) {
            return;
        }
        try {
            completer.set(this.callable.call());
            return;
        }
        catch (Exception exception) {
            completer.setException(exception);
            return;
        }
    }

    @Override
    public final Object get(long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.future.delegate.get(l, timeUnit);
    }
}
