/*
 * Singleton encoder whose encode never returns normally, because it throws the throwable that
 * CommonUtils.classCastOf returns for the object. Class initialization runs the static block once
 * before INSTANCE can be used.
 */
package app.support2;

import activityresult.CommonUtils;
import ij.ObjectBiConsumer;

public final class UnsupportedEncoder6 implements ObjectBiConsumer {

    public static final UnsupportedEncoder6 INSTANCE = new UnsupportedEncoder6();

    static {
        // There are eleven FieldSpecs, numbered 1 to 11 in order, each with BaseFragment.DEFAULT.
        // Each one is wrapped in its own single-entry map keyed by Message2.class and then passed
        // to unmodifiableCopy.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(5, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(6, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(7, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(8, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(9, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(10, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(11, BaseFragment.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object output) {
        // Every call ends here regardless of the arguments, so nothing is ever written to output.
        throw CommonUtils.classCastOf(object);
    }
}
