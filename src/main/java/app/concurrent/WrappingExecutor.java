/*
 * Runs each runnable in one of two ways. Kind 0 hands it straight to its own two-thread pool built
 * with NamedThreadFactory(1). Kind 1 wraps it in k0_2 with argument 4 and passes the wrapper to a
 * supplied ExecutorService.
 */
package app.concurrent;

import app.workers.NamedThreadFactory;

import com.google.common.util.concurrent.k0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WrappingExecutor implements Executor {

    public final Executor delegate;
    public static volatile WrappingExecutor instance;
    public final int kind;

    public WrappingExecutor() {
        this.kind = 0;
        this.delegate = Executors.newFixedThreadPool(2, new NamedThreadFactory(1));
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((ExecutorService) this.delegate).execute(runnable);
                return;
        }
        // Only the wrapper is passed on, so the delegate never receives the caller's runnable
        // directly.
        k0_2 k02 = new k0_2(runnable, 4);
        this.delegate.execute(k02);
    }

    public WrappingExecutor(ExecutorService executorService) {
        this.kind = 1;
        this.delegate = executorService;
    }
}
