/*
 * Fixed lookup from FocusState ordinal to case number, with ActiveParent 1, Active 2, Captured 3
 * and Inactive 4, which differs from the declaration order.
 */
package app.observable;

/**
 * Ordinal lookup table for switches over {@link FocusState}.
 */
public abstract class FocusStateOrdinalsA {
    public static final int[] $SwitchMap$app$observable$FocusState;

    static {
        // Sized by the constant count, so every ordinal has a slot; any constant not listed stays
        // 0.
        int[] stateOrdinals = new int[FocusState.values().length];
        try {
            stateOrdinals[FocusState.ActiveParent.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.Captured.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.Inactive.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$observable$FocusState = stateOrdinals;
    }
}
