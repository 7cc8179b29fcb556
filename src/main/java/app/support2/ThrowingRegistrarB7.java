/*
 * Singleton ObjectBiConsumer whose accept never returns normally, throwing whatever
 * CommonUtils.classCastOf builds from the given value.
 */
package app.support2;

import activityresult.CommonUtils;
import encoding.ObjectBiConsumer;

public final class ThrowingRegistrarB7 implements ObjectBiConsumer {

	public static final ThrowingRegistrarB7 INSTANCE = new ThrowingRegistrarB7();

	@Override
	public final void accept(Object value, Object context) {
		throw CommonUtils.classCastOf(value);
	}

	static {
		// After INSTANCE is created at class load, these seven calls each pass a singleton map,
		// from Message2.class to FieldSpec n with BaseFragment.DEFAULT for n from 1 to 7, through
		// CommonUtils.unmodifiableCopy.
		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(1, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(2, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(3, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(4, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(5, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(6, BaseFragment.DEFAULT)));

		CommonUtils.unmodifiableCopy(
				CommonUtils.singletonMap(Message2.class,
						new FieldSpec(7, BaseFragment.DEFAULT)));
	}
}
