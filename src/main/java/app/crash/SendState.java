/*
 * Declares five send states, and no order or transitions between them are defined here.
 */
package app.crash;

public enum SendState {
    READY_TO_BE_SENT,
    LOGS_READY_TO_BE_UPLOADED,
    ATTACHMENTS_READY_TO_BE_UPLOADED,
    NOT_AVAILABLE,
    WAITING_FOR_SCREEN_RECORDING_TO_BE_TRIMMED
}
