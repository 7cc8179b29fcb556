/*
 * Builds two fixed lookup tables from enum ordinals to case numbers. ReadingDirection maps Ltr to
 * 1 and Rtl to 2, and FocusState maps Active to 1 through Inactive to 4, in declaration order.
 */
package app.observable;

import app.layout.ReadingDirection;

/**
 * Ordinal lookup tables for switches over {@link ReadingDirection} and {@link FocusState}.
 */
public abstract class FocusStateAndDirectionOrdinals {
    public static final int[] $SwitchMap$app$layout$ReadingDirection;
    public static final int[] $SwitchMap$app$observable$FocusState;

    static {
        // Each table is sized by its enum's constant count, and unlisted constants keep 0. The
        // NoSuchFieldError catches let building go on if a constant is missing at run time.
        int[] directionOrdinals = new int[ReadingDirection.values().length];
        try {
            directionOrdinals[ReadingDirection.Ltr.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directionOrdinals[ReadingDirection.Rtl.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$layout$ReadingDirection = directionOrdinals;
        int[] stateOrdinals = new int[FocusState.values().length];
        try {
            stateOrdinals[FocusState.Active.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateOrdinals[FocusState.ActiveParent.ordinal()] = 2;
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
