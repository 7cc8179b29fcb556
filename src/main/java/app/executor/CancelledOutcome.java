/*
 * Outcome whose compute always throws CancellationException; a single shared instance stands for
 * any cancelled result.
 */
package app.executor;

import java.util.concurrent.CancellationException;

public final class CancelledOutcome extends Outcome {

    public static final CancelledOutcome instance = new CancelledOutcome();

    @Override
    public Object compute() {
        throw new CancellationException();
    }
}
