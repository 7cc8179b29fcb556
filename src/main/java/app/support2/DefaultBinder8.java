/*
 * Singleton ObjectBiConsumer whose accept always throws. Loading the class builds eight one-entry
 * maps from Message2.class to FieldSpec indexes 1 through 8 with BaseFragment.DEFAULT, each passed
 * to CommonUtils.unmodifiableCopy.
 */
package app.support2;

import activityresult.CommonUtils;
import binding.ObjectBiConsumer;

public final class DefaultBinder8 implements ObjectBiConsumer {

    /**
     * Assigned before the static block runs, as static initializers execute in textual order.
     */
    public static final DefaultBinder8 INSTANCE = new DefaultBinder8();

    static {
        // One statement per index: the first builds index 1 and the last builds index 8, each in
        // its own map.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(5, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(6, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(7, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(8, BaseFragment.DEFAULT)));
    }

    @Override
    public final void accept(Object target, Object value) {
        // No path returns normally; the thrown object is built by CommonUtils.classCastOf from
        // target, whatever value is.
        throw CommonUtils.classCastOf(target);
    }
}
