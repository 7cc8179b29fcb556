/*
 * Holds four process-wide dependencies, each built from a ProviderFactory initializer on the first
 * getValue call and cached afterwards. Typed accessors are shown only for the second, cast to
 * CrashReporter, and the third, cast to ConfigChangeListener.
 */
package app.di3;

import kotlin.LazyKt;

import kotlin.Lazy;

import app.crash5.ConfigChangeListener;
import app.crash5.CrashReporter;

public abstract class DependencyHolder {

    /**
     * Each LazyKt.lazy call defers construction until the first getValue, then returns that same
     * instance; the default Kotlin lazy mode synchronizes that first creation across threads.
     */
    public static final Lazy firstLazy = LazyKt.lazy(ProviderFactory.NO_OP_TYPE_THREE);
    public static final Lazy secondLazy = LazyKt.lazy(ProviderFactory.NO_OP_TYPE_ZERO);
    public static final Lazy thirdLazy = LazyKt.lazy(ProviderFactory.NO_OP_TYPE_ONE);
    public static final Lazy fourthLazy = LazyKt.lazy(ProviderFactory.NO_OP_TYPE_TWO);

    public static final CrashReporter getSecond() {
        return (CrashReporter) secondLazy.getValue();
    }

    public static final ConfigChangeListener getThird() {
        return (ConfigChangeListener) thirdLazy.getValue();
    }

}
