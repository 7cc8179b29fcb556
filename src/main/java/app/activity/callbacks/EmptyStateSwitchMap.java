/*
 * Builds a static lookup table indexed by EmptyState ordinal that gives None the case number 1 and
 * Empty the case number 2, so switch statements branch on these fixed numbers rather than on
 * ordinals.
 */
package app.activity.callbacks;

import app.navigation.EmptyState;

public abstract class EmptyStateSwitchMap {
    public static final int[] $SwitchMap$app$navigation$EmptyState;

    static {
        int[] states = new int[EmptyState.values().length];
        try {
            states[EmptyState.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[EmptyState.Empty.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$EmptyState = states;
    }
}
