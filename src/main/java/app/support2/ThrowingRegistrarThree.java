/*
 * Singleton ObjectBiConsumer whose accept never returns normally, throwing the Throwable
 * CommonUtils.classCastOf builds from the value.
 */
package app.support2;

import activityresult.CommonUtils;
import encoding.ObjectBiConsumer;

public final class ThrowingRegistrarThree implements ObjectBiConsumer {

	public static final ThrowingRegistrarThree INSTANCE = new ThrowingRegistrarThree();

	@Override
	public final void accept(Object value, Object context) {
		throw CommonUtils.classCastOf(value);
	}

	static {
		// Runs once at class load, after INSTANCE exists, building unmodifiable copies of
		// singleton maps from Message2.class to FieldSpec 1, 2 and 3.
		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(1, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(2, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(3, BaseFragment.DEFAULT)));
	}
}
