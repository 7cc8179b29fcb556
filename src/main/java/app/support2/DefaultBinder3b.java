/*
 * Singleton ObjectBiConsumer whose accept always throws. Loading the class builds three one-entry
 * maps from Message2.class to FieldSpec indexes 1 to 3, each passed through
 * CommonUtils.unmodifiableCopy.
 */
package app.support2;

import activityresult.CommonUtils;
import binding.ObjectBiConsumer;

public final class DefaultBinder3b implements ObjectBiConsumer {

    public static final DefaultBinder3b INSTANCE = new DefaultBinder3b();

    static {
        // This block runs once, at class initialization, after INSTANCE has already been
        // constructed.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
    }

    @Override
    public final void accept(Object target, Object value) {
        // Callers get an exception derived from target, not a result.
        throw CommonUtils.classCastOf(target);
    }
}
