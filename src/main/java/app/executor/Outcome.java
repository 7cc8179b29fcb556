/*
 * Abstract result whose value is produced, or an exception thrown, by compute.
 */
package app.executor;

public abstract class Outcome {

    public abstract Object compute();
}
