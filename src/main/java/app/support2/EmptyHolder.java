/*
 * Serializable GameViewModel, built by passing 0 to its superclass, that holds a
 * FinePrintPostRunnable the constructor requires to be empty.
 */
package app.support2;

import java.io.Serializable;

public final class EmptyHolder extends GameViewModel implements Serializable {

    /**
     * Marked transient, so default Java serialization does not write it.
     */
    public final transient FinePrintPostRunnable entries;

    public EmptyHolder() {
        super(0);
        FinePrintPostRunnable backing = new FinePrintPostRunnable();

        // The backing collection must start out empty.
        if (!backing.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.entries = backing;
    }
}
