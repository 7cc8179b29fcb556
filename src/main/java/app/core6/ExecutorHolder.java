package app.core6;

import kotlin.LazyKt;

import app.locale2.LazyValue;

public final class ExecutorHolder {

    /**
     * Static and final, so all callers share this one LazyValue instance.
     */
    public static final LazyValue executorLazy = LazyKt.b(LazyValueProvider.uuidSupplier);
}
