/*
 * Captures a DispatchHolder's target, cast to Config at construction.
 */
package app.support2;

import app.dispatch6.DispatchHolder;

public final class ValueHolder {
    public final Config value;

    public ValueHolder(DispatchHolder other) {
        this.value = (Config) other.target;
    }
}
