/*
 * The four focus states of a node, with three yes/no views over them: having focus, being focused
 * and being captured.
 */
package app.observable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FocusState implements FocusStateHolder {
    Active,
    ActiveParent,
    Captured,
    Inactive;

    /**
     * Built once from values(), so getEntries returns the same list on each call instead of a
     * fresh array copy.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FocusState> getEntries() {
        return $ENTRIES;
    }

    /**
     * Returns true if this [FocusState] is [Active], [Captured] or [ActiveParent].
     */
    @Override
    public boolean getHasFocus() {
        switch (this) {
            case Captured:
            case Active:
            case ActiveParent:
                return true;
            case Inactive:
                return false;
            default:
                // None of the four constants reaches this branch; it throws instead of returning a
                // value.
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true if this [FocusState] is [Captured].
     */
    public boolean isCaptured() {
        switch (this) {
            case Captured:
                return true;
            case Active:
            case ActiveParent:
            case Inactive:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Returns true if this [FocusState] is [Active] or [Captured].
     */
    @Override
    public boolean isFocused() {
        // Captured is the one state for which all three checks are true, and ActiveParent has
        // focus without being focused.
        switch (this) {
            case Captured:
            case Active:
                return true;
            case ActiveParent:
            case Inactive:
                return false;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
