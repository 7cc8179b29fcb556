/*
 * Singleton ObjectBiConsumer whose accept never completes normally. Loading the class builds seven
 * one-entry maps, each from Message2.class to a FieldSpec, with indexes running 1 through 7 and
 * all sharing BaseFragment.DEFAULT.
 */
package app.support2;

import activityresult.CommonUtils;
import binding.ObjectBiConsumer;

public final class DefaultBinder7 implements ObjectBiConsumer {

    /**
     * Created before the static block below, so the instance exists by the time those maps are
     * built.
     */
    public static final DefaultBinder7 INSTANCE = new DefaultBinder7();

    static {
        // Each statement makes its own single-entry map and copy; the indexes rise by one per
        // line, from 1 here to 7.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(5, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(6, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(7, BaseFragment.DEFAULT)));
    }

    @Override
    public final void accept(Object target, Object value) {
        // The exception comes from CommonUtils.classCastOf(target), so every call ends this way
        // whatever value is passed.
        throw CommonUtils.classCastOf(target);
    }

}
