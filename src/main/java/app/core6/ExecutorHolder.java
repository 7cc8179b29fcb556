package app.core6;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class ExecutorHolder {

    /**
     * Static and final, so all callers share this one Lazy instance.
     */
    public static final Lazy executorLazy = LazyKt.lazy(LazyValueProvider.uuidSupplier);
}
