package app.dispatch7;

import kotlin.jvm.functions.Function0;

public interface Dispatcher {
    /**
     * This is an interface constant, so Dispatcher.Companion always refers to the single
     * DispatcherProvider.INSTANCE.
     */
    final DispatcherProvider Companion = DispatcherProvider.INSTANCE;

    Object executeAndReturn(Function0 block);  // Executes a block of code that returns a value

    void execute(Function0 block);  // Executes a block of code (side-effect, no return value)
}
