/*
 * Singleton ObjectBiConsumer whose accept always throws the exception that CommonUtils.classCastOf
 * builds from weak; handler is never read. The static block runs once when the class loads.
 */
package app.support2;

import activityresult.CommonUtils;
import encoders.ObjectBiConsumer;

public final class RegistryStub7 implements ObjectBiConsumer {
    public static final RegistryStub7 INSTANCE = new RegistryStub7();

    static {
        // Builds unmodifiable singleton maps from Message2 to field specs 1 through 4, each with
        // BaseFragment.DEFAULT.
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(1, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(2, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(3, BaseFragment.DEFAULT)));
        CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class, new FieldSpec(4, BaseFragment.DEFAULT)));
    }

    @Override // encoders.ObjectBiConsumer
    public final void accept(Object weak, Object handler) {
        throw CommonUtils.classCastOf(weak);
    }
}
