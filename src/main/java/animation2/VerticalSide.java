package animation2;

/**
 * Vertical side of rectangle.
 */
public enum VerticalSide {
    /**
     * Values held in ResizableRect.startVertical and endVertical, which may also be null.
     */
    TOP,
    BOTTOM
}
