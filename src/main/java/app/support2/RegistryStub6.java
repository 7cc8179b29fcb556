/*
 * Singleton ObjectBiConsumer whose accept always throws CommonUtils.classCastOf(weak); loading the
 * class builds one Message2 field-spec map, numbered 1.
 */
package app.support2;

import activityresult.CommonUtils;
import encoders.ObjectBiConsumer;

public final class RegistryStub6 implements ObjectBiConsumer {
    public static final RegistryStub6 INSTANCE = new RegistryStub6();

    static {
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
    }

    @Override // encoders.ObjectBiConsumer
    public final void accept(Object weak, Object handler) {
        throw CommonUtils.classCastOf(weak);
    }
}
