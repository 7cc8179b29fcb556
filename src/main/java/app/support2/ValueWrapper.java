/*
 * Holds an ActionDispatcher's target cast to InputTextWatcher. Equality and hashing use only that
 * value, so wrappers of equal targets compare equal.
 */
package app.support2;

import app.core5.ActionDispatcher;
import java.util.Arrays;
import objects.ObjectsUtil;

public final class ValueWrapper {
    public final InputTextWatcher value;

    public ValueWrapper(ActionDispatcher other) {
        this.value = (InputTextWatcher) other.target;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return (other instanceof ValueWrapper) && ObjectsUtil.equal(this.value, ((ValueWrapper) other).value);
    }

    @Override
    public final int hashCode() {
        // Hashes a one-element array holding value.
        return Arrays.hashCode(new Object[]{this.value});
    }
}
