/*
 * Subclass of AbstractPercentageFeature that passes its ByteTables to the parent constructor.
 */
package app.strings;

import app.features.AbstractPercentageFeature;

public final class SafeDecoder extends AbstractPercentageFeature {

	public SafeDecoder(ByteTables tables) {
		super(tables);
	}
}
