/*
 * Maps EnterExitState ordinals to switch case numbers: Visible to 1, PreEnter to 2 and PostExit to
 * 3.
 */
package animation.easing;

public abstract class VisibilityMapping {
    public static final int[] $SwitchMap$animation$easing$EnterExitState;

    static {
        int[] iArr = new int[EnterExitState.values().length];
        // Each entry is guarded on its own, so a constant missing at run time is skipped and its
        // slot stays 0, like any unlisted constant.
        try {
            iArr[EnterExitState.Visible.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[EnterExitState.PreEnter.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[EnterExitState.PostExit.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$animation$easing$EnterExitState = iArr;
    }
}
