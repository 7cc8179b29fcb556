package app.core6;

import app.task2.ThrowingRunnable;
import feature.tasks.TaskRunnable;
import componentlocator.ComponentLocator;
import presentation.Presenter;

/**
 * run() only posts a TaskRunnable built from delayMs. Any waiting is left to TaskRunnable.
 */
public final class DelayedTask implements ThrowingRunnable {
    public final long delayMs;

    // Constructor: stores the delay duration in milliseconds
    public DelayedTask(long delayMs) {
        this.delayMs = delayMs;
    }

    // Hands a TaskRunnable to the presenter's executor
    @Override
    public final void run() {
        // The cast throws ClassCastException if sessionLazy holds anything other than a Presenter.
        Presenter presenter = (Presenter) ComponentLocator.sessionLazy.getValue();

        // Post a TaskRunnable carrying the stored value to the presenter's executor
        presenter.executor.execute(
                new TaskRunnable(presenter, delayMs, 1)
        );
    }
}
