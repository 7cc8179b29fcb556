package app.dispatch7;

import kotlin.LazyKt;

import app.locale2.LazyValue;

public final class DispatcherProvider {
    public static final DispatcherProvider INSTANCE = new DispatcherProvider();

    // Cached instances of dispatchers (lazily initialized)
    public static final LazyValue primaryDispatcherLazy = LazyKt.b(DispatcherFactories.primaryFactory);
    public static final LazyValue fallbackDispatcherLazy = LazyKt.b(DispatcherFactories.fallbackFactory);

    // Returns the fallback dispatcher.
    public static Dispatcher getDispatcher() {
        // Returns whatever fallbackDispatcherLazy holds. The cast throws ClassCastException if
        // that value is not a Dispatcher.
        return (Dispatcher) fallbackDispatcherLazy.getValue();
    }
}
