/*
 * Lookup table from each QueueState ordinal to a case number: DEQUEUED gives 1 and COMPLETED gives
 * 2. NoSuchFieldError is swallowed, so a missing constant leaves its slot at 0.
 */
package app.executor;

public abstract class QueueStateMapping {
    public static final int[] $SwitchMap$app$executor$QueueState;
    static {
        int[] map = new int[QueueState.values().length];

        try {
            map[QueueState.DEQUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            map[QueueState.COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        $SwitchMap$app$executor$QueueState = map;
    }
}
