/*
 * Singleton ObjectBiConsumer whose accept throws what CommonUtils.classCastOf builds from the
 * value.
 */
package app.support2;

import activityresult.CommonUtils;
import encoding.ObjectBiConsumer;

public final class ThrowingRegistrarTwo implements ObjectBiConsumer {

	public static final ThrowingRegistrarTwo INSTANCE = new ThrowingRegistrarTwo();

	@Override
	public final void accept(Object value, Object context) {
		throw CommonUtils.classCastOf(value);
	}

	static {
		// At class load, after INSTANCE, copies singleton maps from Message2.class to FieldSpec 1
		// and 2 into unmodifiable form.
		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(1, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(2, BaseFragment.DEFAULT)));
	}
}
