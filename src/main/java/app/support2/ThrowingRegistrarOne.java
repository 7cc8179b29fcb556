/*
 * Singleton ObjectBiConsumer whose accept never returns, throwing what CommonUtils.classCastOf
 * gives for the value; class loading also copies one Message2-to-FieldSpec(1) singleton map.
 */
package app.support2;

import activityresult.CommonUtils;
import encoding.ObjectBiConsumer;

public final class ThrowingRegistrarOne implements ObjectBiConsumer {

	public static final ThrowingRegistrarOne INSTANCE = new ThrowingRegistrarOne();

	@Override
	public final void accept(Object value, Object context) {
		throw CommonUtils.classCastOf(value);
	}

	static {
		CommonUtils.unmodifiableCopy(CommonUtils.singletonMap(Message2.class,
				new FieldSpec(1, BaseFragment.DEFAULT)));
	}
}
