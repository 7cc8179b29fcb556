/*
 * Holds a static reference to the Defaults singleton instance.
 */
package app.core;

public abstract class Defaults2 {
    public static final Defaults defaults = Defaults.INSTANCE;
}
