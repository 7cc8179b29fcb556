/*
 * Singleton encoder that always throws the throwable that CommonUtils.classCastOf builds from its
 * input.
 */
package app.support2;

import activityresult.CommonUtils;
import ij.ObjectBiConsumer;

public final class UnsupportedEncoder5 implements ObjectBiConsumer {

    public static final UnsupportedEncoder5 INSTANCE = new UnsupportedEncoder5();

    static {
        // This copies two single-entry maps, for FieldSpec numbers 1 and 2, keyed by
        // Message2.class.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object output) {
        throw CommonUtils.classCastOf(object);
    }
}
