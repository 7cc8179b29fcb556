/*
 * Four serializable on/off flags, one per feedback category, which the no-argument constructor
 * sets to true.
 */
package app.feedback2;

import java.io.Serializable;

public final class ToggleFlags implements Serializable {
    public boolean enableBug;
    public boolean enableFeedback;
    public boolean enableOther;
    public boolean enableQuestion;

    public ToggleFlags() {
        this.enableFeedback = true;
        this.enableBug = true;
        this.enableQuestion = true;
        this.enableOther = true;
    }

    @Override
    public final String toString() {
        return this.enableFeedback + ", " + this.enableBug + ", " + this.enableQuestion + ", " + this.enableOther;
    }

    /**
     * Sets nothing, so all four flags keep Java's default of false.
     */
    public ToggleFlags(int i) {
    }
}
