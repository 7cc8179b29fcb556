/*
 * Actions for a bug report, and NONE has no entry in ActionSwitchMap.
 */
package app.bugreport;

public enum BugAction {
    NONE,
    SEND_BUG,
    TAKE_EXTRA_SCREENSHOT,
    RECORD_VIDEO
}
