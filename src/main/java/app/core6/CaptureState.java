package app.core6;

// CaptureState represents various states, including screenshot, video recording, and media handling.
public enum CaptureState {
    /**
     * ordinal() follows declaration order, so inserting a constant mid-list shifts every later
     * ordinal.
     */
    BUILDING,
    ENABLED,
    INVOKED,
    TAKING_SCREENSHOT,                             // Screenshot in progress
    TAKING_SCREENSHOT_FOR_CHAT,                    // Screenshot specifically for chat
    IMPORTING_IMAGE_FROM_GALLERY_FOR_CHAT,         // Image import for chat from gallery
    IMPORTING_IMAGE_FROM_GALLERY_FOR_BUG,          // Image import for bug reporting from gallery
    RECORDING_VIDEO,                               // General video recording
    RECORDING_VIDEO_FOR_CHAT,                      // Video recording specifically for chat
    DISABLED,                                      // Feature is disabled
    NOT_BUILT
}
