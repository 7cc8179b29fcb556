/*
 * Table from FocusState ordinal to case number: Captured is 1, Active 2, ActiveParent 3 and
 * Inactive 4, unlike the enum's own order.
 */
package app.observable;

/**
 * Ordinal lookup table for switches over {@link FocusState}.
 */
public abstract class FocusStateOrdinalsC {
    public static final int[] $SwitchMap$app$observable$FocusState;

    static {
        // One slot per constant; a constant missing at run time is skipped by its catch, and its
        // slot keeps 0.
        int[] stateOrdinals = new int[FocusState.values().length];
        try {
            stateOrdinals[FocusState.Captured.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.Active.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.ActiveParent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.Inactive.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$observable$FocusState = stateOrdinals;
    }
}
