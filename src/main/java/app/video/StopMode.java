/*
 * Plain enum with three constants and no fields; its ordinals follow the order of declaration.
 */
package app.video;

public enum StopMode {
    STOP_DELETE,
    STOP_KEEP,
    STOP_TRIM_KEEP
}
