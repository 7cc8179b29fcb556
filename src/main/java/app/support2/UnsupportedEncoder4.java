/*
 * Singleton encoder whose encode never completes normally: every call throws the result of
 * CommonUtils.classCastOf for the object passed in.
 */
package app.support2;

import activityresult.CommonUtils;
import ij.ObjectBiConsumer;

public final class UnsupportedEncoder4 implements ObjectBiConsumer {

    public static final UnsupportedEncoder4 INSTANCE = new UnsupportedEncoder4();

    static {
        // The static block makes unmodifiable copies of four single-entry maps, numbered 1 to 4,
        // from Message2.class to a FieldSpec with BaseFragment.DEFAULT.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object output) {
        throw CommonUtils.classCastOf(object);
    }
}
