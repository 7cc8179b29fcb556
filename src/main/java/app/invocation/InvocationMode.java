package app.invocation;

/**
 * Represents the invocation modes available for the SDK.
 */
public enum InvocationMode {
    /**
     * No invocation.
     */
    NONE,
    /**
     * Invoked by shaking the device.
     */
    SHAKE,
    /**
     * Invoked by tapping a floating button.
     */
    FLOATING_BUTTON,
    /**
     * Invoked by taking a screenshot.
     */
    SCREENSHOT,
    /**
     * Invoked by swiping left with two fingers.
     */
    TWO_FINGER_SWIPE_LEFT,
    /**
     * Invoked by swiping left with three fingers.
     */
    THREE_FINGER_SWIPE_LEFT,
}
