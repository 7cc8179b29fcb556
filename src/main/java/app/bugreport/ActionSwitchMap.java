/*
 * Holds a table indexed by BugAction ordinal that gives SEND_BUG 1, TAKE_EXTRA_SCREENSHOT 2 and
 * RECORD_VIDEO 3, while NONE keeps the default 0.
 */
package app.bugreport;

// Maps BugAction ordinals to switch case labels
public abstract class ActionSwitchMap
{
    public static final int[] $SwitchMap$app$bugreport$BugAction = new int[BugAction.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves only its slot at 0.
        try {
            $SwitchMap$app$bugreport$BugAction[BugAction.SEND_BUG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$bugreport$BugAction[BugAction.TAKE_EXTRA_SCREENSHOT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$bugreport$BugAction[BugAction.RECORD_VIDEO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
