package app.dispatch7;

import kotlin.jvm.functions.Function0;

/**
 * Runs every block synchronously on the caller's thread, so exceptions thrown by the block reach
 * the caller directly.
 */
public final class InlineDispatcher implements Dispatcher {

    // Executes the given lambda directly on the current thread
    @Override
    public final void execute(Function0 lambda) {
        lambda.invoke();
    }

    // Executes the given lambda directly and returns its result
    @Override
    public final Object executeAndReturn(Function0 lambda) {
        return lambda.invoke();
    }
}
