/*
 * Singleton ObjectBiConsumer whose accept always throws. Class loading builds two one-entry maps
 * from Message2.class to FieldSpec indexes 1 and 2, passed through CommonUtils.unmodifiableCopy.
 */
package app.support2;

import activityresult.CommonUtils;
import binding.ObjectBiConsumer;

public final class DefaultPairBinderA implements ObjectBiConsumer {

    public static final DefaultPairBinderA INSTANCE = new DefaultPairBinderA();

    static {
        // Runs once, after INSTANCE is assigned.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
    }

    @Override
    public final void accept(Object target, Object value) {
        throw CommonUtils.classCastOf(target);
    }
}
