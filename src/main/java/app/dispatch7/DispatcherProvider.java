/*
 * Exposes a singleton and two lazily built dispatchers, primary and fallback, each made by its
 * factory on first getValue. getDispatcher returns only the fallback one, cast to Dispatcher.
 */
package app.dispatch7;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    // Cached instances of dispatchers (lazily initialized)
    public static final Lazy primaryDispatcherLazy = LazyKt.lazy(DispatcherFactories.primaryFactory);
    public static final Lazy fallbackDispatcherLazy = LazyKt.lazy(DispatcherFactories.fallbackFactory);

    // Returns the fallback dispatcher.
    public static Dispatcher getDispatcher() {
        return (Dispatcher) fallbackDispatcherLazy.getValue();
    }
}
